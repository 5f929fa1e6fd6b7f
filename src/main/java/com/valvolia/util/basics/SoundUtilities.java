/*
 * Wraps an applet AudioClip to play a sound file, and offers a static system beep.
 */
package com.valvolia.util.basics;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

public class SoundUtilities {
	private AudioClip clip;

	public SoundUtilities(String file) {
		try {
			// Names are resolved relative to the working directory; a malformed URL prints its
			// message and leaves clip null, so play would then throw NullPointerException.
			clip = Applet.newAudioClip(new URL("file:./" + file));
		} catch (MalformedURLException e) {
			System.out.println(e.getMessage());
		}
	}
	
	public SoundUtilities(URL file) {
		clip = Applet.newAudioClip(file);
	}

	public void play() {
		clip.play();
	}
	
	public static void beep() {
		Toolkit.getDefaultToolkit().beep();
	}
}
