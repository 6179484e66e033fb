/*
 * Checks that an ad's display log is sent once with the texts of its view, and that its material
 * is uploaded once. The static block sets the report server before any code reads the property.
 * Each check waits on the state the test server keeps for a kind of report.
 */
package cn.zalretro.materialutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;

@RunWith(RobolectricTestRunner.class)
public class MaterialReportManagerTest {

    static {
        // where the reports go, as -Dmaterial.server gives it
        System.setProperty("material.server", TestServer.get().url());
    }

    /**
     * The list of report bodies the test server has stored under "material/" plus the kind.
     */
    private static List<JSONObject> reports(String kind) {
        return TestServer.get().store.state("material/" + kind, ArrayList::new);
    }

    @Test
    public void aShownAdIsLoggedAndItsNewMaterialUploadedOnce() {
        HomeActivity home = AppRunner.home();
        // a native ad of the ad SDK, shown in the app's view
        ADSuyiNativeAd ad = new ADSuyiNativeAd() {
            public String getKey() {
                return "suyi-native-1";
            }

            public String getAdType() {
                return "native";
            }
        };
        LinearLayout view = new LinearLayout(home);
        for (String text : new String[]{"青云志", "少年林远误入青云山门"}) {
            TextView line = new TextView(home);
            line.setText(text);
            view.addView(line);
        }
        // An array, so the lambda can set the flag.
        boolean[] logged = {false};
        MaterialReportManager.getInstance().reportSuyiAdLog(ad, "feed", "novel_detail", () -> logged[0] = true, view);
        assertTrue(logged[0]);
        // Reports arrive asynchronously, so the check polls until the first one arrives.
        AppRunner.waitFor(() -> reports("log").size() == 1);
        // The content is the texts of the view's children, joined by a newline.
        assertEquals("青云志\n少年林远误入青云山门", reports("log").get(0).getString("content"));

        // the material is checked, found new and uploaded; a second report of it sends nothing
        MaterialReportManager.getInstance().reportSuyiAdMaterial(ad, "click");
        AppRunner.waitFor(() -> reports("upload").size() == 1);
        MaterialReportManager.getInstance().reportSuyiAdMaterial(ad, "click");
        // Settling first means any upload from the second report would have arrived; the count
        // stays at 1.
        AppRunner.settle();
        assertEquals(1, reports("upload").size());
    }
}
