/*
 * Stand-in for the Emojicon library (com.rockerhieu.emojicon), which no registry serves: the
 * callback a host activity implements to receive the emoji picked in EmojiconsFragment.
 */
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
