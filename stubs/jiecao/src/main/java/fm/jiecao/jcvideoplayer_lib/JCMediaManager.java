// Stand-in for the JiecaoVideoPlayer library (fm.jiecao.jcvideoplayer_lib): the app shows no video
// player, so there is no media player to recover; recoverMediaPlayer() does nothing and is safe to call.
package fm.jiecao.jcvideoplayer_lib;

public class JCMediaManager {
    private static final JCMediaManager INSTANCE = new JCMediaManager();

    private JCMediaManager() {
    }

    public static JCMediaManager instance() {
        return INSTANCE;
    }

    /** No player is ever shown here, so there is nothing to put back. */
    public void recoverMediaPlayer() {
    }
}
