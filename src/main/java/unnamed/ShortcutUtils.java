/*
 * Static wrappers: one sets the MIME types an editor accepts for rich content, the other adds
 * dynamic launcher shortcuts through ShortcutManager.
 */
package unnamed;

import android.content.pm.ShortcutManager;
import android.view.inputmethod.EditorInfo;

import java.util.List;

public abstract class ShortcutUtils {

  public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
    editorInfo.contentMimeTypes = mimeTypes;
  }

  public static void addShortcuts(ShortcutManager shortcutManager, List shortcutInfos) {
    shortcutManager.addDynamicShortcuts(shortcutInfos);
  }
}
