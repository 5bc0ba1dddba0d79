// Stand-in for the Vitamio player (a native player no registry serves here): its quality constant.
package io.vov.vitamio;

public class MediaPlayer {
    public static final int VIDEOQUALITY_HIGH = 16;
}
