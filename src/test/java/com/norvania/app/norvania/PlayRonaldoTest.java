/*
 * Robolectric tests drive the PlayRonaldo activity through its views: the layout and action bar,
 * the WhatsApp share chooser, playback volume, and the playback rate while the switch is on. Each
 * test gets a fresh activity from start(), which clears the recorded rates and sets the music
 * volume before the activity is created. tapPlayAndLoad clicks play, reads the activity's private
 * pool and reports the sound as loaded. RateShadow collects every setRate call in one static list.
 */
package com.norvania.app.norvania;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.widget.Switch;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayRonaldoTest.RateShadow.class)
public class PlayRonaldoTest {

    /** Records setRate, which Robolectric's own shadow leaves out. */
    @Implements(SoundPool.class)
    public static class RateShadow extends ShadowSoundPool {
        /**
         * Static, so it outlives each activity and test; start() clears it so rates from earlier
         * tests cannot leak into later assertions.
         */
        static final List<Float> rates = new ArrayList<>();

        @Implementation
        protected void setRate(int streamID, float rate) {
            rates.add(rate);
        }
    }

    /**
     * JUnit builds a new test instance per test method, so this initializer runs once per test.
     */
    private final PlayRonaldo activity = start();

    private static PlayRonaldo start() {
        RateShadow.rates.clear();
        // Level 7 matches the 7 / 15f left and right volume the playback test expects.
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class)
                .setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        return Robolectric.setupActivity(PlayRonaldo.class);
    }

    private ShadowSoundPool tapPlayAndLoad() {
        activity.findViewById(R.id.btnPlay).performClick();
        // The pool is a private field, so it is read by reflection.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
        // Reporting the raw resource as loaded with success lets any playback that waits on
        // loading go ahead.
        pool.notifyResourceLoaded(R.raw.cr7ronaldo, true);
        return pool;
    }

    @Test
    public void startsWithItsControlsUnderAnActionBar() {
        assertNotNull(activity.findViewById(R.id.btnPlay));
        assertNotNull(activity.findViewById(R.id.btnWhatsApp));
        assertNotNull(activity.findViewById(R.id.switchVoideEffect));
        assertNotNull(activity.getActionBar());
        // Returns true only when the activity's menu handling reports the settings item as
        // consumed.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
    }

    @Test
    public void shareSendsTheSoundToWhatsAppThroughAChooser() {
        activity.findViewById(R.id.btnWhatsApp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("CR7 WhatSapp!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual send intent under EXTRA_INTENT; this typed overload needs
        // API 33 or later.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mp3", send.getType());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.parse("android.resource://com.norvania.app.norvania/" + R.raw.cr7ronaldo),
                send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void playPlaysTheLoadedSoundAtTheMusicVolume() {
        List<ShadowSoundPool.Playback> plays = tapPlayAndLoad().getResourcePlaybacks(R.raw.cr7ronaldo);
        int soundID = ReflectionHelpers.getField(activity, "soundID");
        // Exactly one playback: the activity's soundID, volume 7/15 on both sides, priority 1, no
        // loop, normal rate 1f.
        assertEquals(List.of(new ShadowSoundPool.Playback(soundID, 7 / 15f, 7 / 15f, 1, 0, 1f)), plays);
        // With the switch off, no setRate call may happen.
        assertTrue(RateShadow.rates.isEmpty());
    }

    @Test
    public void messiModeSpeedsUpEachPlayOnlyWhileOn() {
        Switch messi = activity.findViewById(R.id.switchVoideEffect);
        messi.setChecked(true);
        tapPlayAndLoad();
        assertEquals(1, RateShadow.rates.size());
        // Accepts any speed-up from 1 up to but not including 2.
        assertTrue(RateShadow.rates.get(0) >= 1f && RateShadow.rates.get(0) < 2f);

        messi.setChecked(false);
        tapPlayAndLoad(); // the shadow replays both loads; neither may change the rate
        // The count is still 1, so plays made with the switch off added no rate changes.
        assertEquals(1, RateShadow.rates.size());
    }
}
