package com.norvania.app.norvania;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import java.util.Random;

public class PlayRonaldo extends ActionBarActivity {

    //Botons
    private Button btnPlay;
    private Button btnWhatsApp;
    private Switch swtApplyFilter;

    private boolean messiMode;

    boolean plays = false;
    boolean loaded = false;

    //Per al sound pool
    private SoundPool soundPool;
    private int soundID;

    //valors del volume
    AudioManager audioManager;
    float actVolume, maxVolume, volume;

    int counter;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_ronaldo);

        //Botó per reproduir el so
        btnPlay = findViewById(R.id.btnPlay);

        //Boto per compartir a whatsup
        btnWhatsApp = findViewById(R.id.btnWhatsApp);

        //Swittch per aplicat el filtre messi
        swtApplyFilter = findViewById(R.id.switchVoideEffect);

        //Listener del switch
        swtApplyFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Read when each load completes, so the switch state at that moment decides the
                // rate.
                messiMode =isChecked;

            }
        });



        //Init el manager d'audio
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        actVolume = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC);
        // Volume is a fraction from 0 to 1, taken once here. Example: level 7 of a maximum of 15
        // gives about 0.47. Later changes to the system volume do not update it.
        volume = actVolume /maxVolume;

        //Necesari posar-la per controlar el volum, del contrari no funcionara!
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);


        counter=0 ;

        //Definim el soundPool
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        //Listener de quan ha estat carregat
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                // Runs for every completed load, so each tap plays once its own load finishes.
                // A failed load (status other than 0) plays nothing.
                if (status != 0) return;
                int streamID = soundPool.play(sampleId,volume,volume,1,0,1f);

                //Si l'usuari vol el filtre messi, s'afegeix al player
                if(messiMode){
                    // The rate is drawn from 1.0 up to just under 2.0, so the sound comes out
                    // faster and higher, and differs on each play.
                    soundPool.setRate(streamID, 1 + new Random().nextFloat());
                }



            }

        });
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }


    /**
     * Aquesta funcio obre un intent a WhatsApp amb l'audio mp3 per
     * a compartir-lo al propi WhatsApp
     * @param v
     */
    public void shareOnWhatsApp(View v){
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        //El tipus sera mp3
        whatsappIntent.setType("audio/mp3");
        Uri uri = Uri.parse("android.resource://com.norvania.app.norvania/" + R.raw.cr7ronaldo);
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Restricted to the WhatsApp package, so the chooser only offers that app.
        whatsappIntent.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(whatsappIntent, "CR7 WhatSapp!"));


    }

    /**
     * Every tap loads the sound into the pool again and stores the new ID. The pool allows at most
     * 10 streams at once.
     */
    public void playSound(View v){
        //Es carrega el so i qunian estigui carregat automaticament es reproduira
        soundID =  soundPool.load(this, R.raw.cr7ronaldo, 1);


    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_play_ronaldo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
