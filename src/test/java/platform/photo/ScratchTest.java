package platform.photo;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.FakeMediaProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
    static { TestServer.get(); }
    @Test
    public void a() {
        if (System.getProperty("scratch", "").contains("p")) Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        if (System.getProperty("scratch", "").contains("b")) Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new java.io.ByteArrayOutputStream());
        AppRunner.home();
        System.out.println("SCRATCH OK");
    }
}
