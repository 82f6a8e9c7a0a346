/*
 * Wraps a Clip loaded from a URL, so that play, loop and stop can be called whether or not audio
 * could be opened; when clip is null, each of them does nothing.
 */
package org.solrono.game;

import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class Sound {
  protected Clip clip;

  /** Loads the clip; without an audio line the Sound stays silent */
  public Sound(URL url) {
    try (AudioInputStream in = AudioSystem.getAudioInputStream(url)) {
      clip = AudioSystem.getClip();
      clip.open(in);
    } catch (Exception e) {
      // A clip obtained before open failed is closed and then nulled, so that every method skips
      // it.
      if (clip != null) clip.close();
      clip = null;
    }
  }

  public void play() {
    if (clip == null) return;
    // Stopping and rewinding first makes a play during playback start again from the beginning.
    clip.stop();
    clip.setFramePosition(0);
    clip.start();
  }

  public void loop() {
    if (clip != null) clip.loop(Clip.LOOP_CONTINUOUSLY);
  }

  public void stop() {
    if (clip != null) clip.stop();
  }
}
