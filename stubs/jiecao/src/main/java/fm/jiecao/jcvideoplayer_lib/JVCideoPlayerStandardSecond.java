// Stand-in for the JiecaoVideoPlayer library (fm.jiecao.jcvideoplayer_lib): the app shows no video
// player, so no player is ever full screen and backPress() never consumes the back key.
package fm.jiecao.jcvideoplayer_lib;

public class JVCideoPlayerStandardSecond {

    private JVCideoPlayerStandardSecond() {
    }

    /** Returns true when a full-screen player took the back key; there is none here, so false. */
    public static boolean backPress() {
        return false;
    }
}
