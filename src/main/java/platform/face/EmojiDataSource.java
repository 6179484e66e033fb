package platform.face;

import android.content.Context;

import com.prirenix.app000005.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The emoji list, res/raw/face_emoji.txt: one "file name,code" line per emoji, e.g.
 * "face_001.png,[微笑]"; the file name without extension names the drawable.
 */
class EmojiDataSource {

	static List<String> readEntries(Context context) {
		List<String> entries = new ArrayList<>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.face_emoji), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() > 0) {
						entries.add(line.trim());
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return entries;
	}
}
