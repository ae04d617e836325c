/*
 * Singleton that loads short notification sounds into a SoundPool and plays them by enum key.
 * initSounds must run first: it creates the pool, keeps the context and loads the chat sound.
 * Until then, addSound and playSound only log a warning. The map links each enum's int value to
 * the sample ID the pool returned. release frees the pool and clears the instance, so the next
 * getInstance builds a fresh helper.
 */
package com.sydeto.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.sydeto.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolHelper
{
	public enum APP_SOUNDS
	{
		CHAT_NEW_MESSAGE(0);
		
		private final int value;
		private APP_SOUNDS(int value)
		{
			this.value = value;
		}
		public int getValue()
		{
			return value;
		}
	}
	
    /**
     * Passed as the pool's maximum stream count, so at most one sound plays at a time.
     */
    private static final int MAX_SIMULTANEOUS_SOUNDS = 1;

    private static volatile SoundPoolHelper instance = null;
    private SoundPool mSoundPool;
    private Map<Integer, Integer> mSoundPoolMap;
    private Context mContext;
    
    public static SoundPoolHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (SoundPoolHelper.class)
            {
                if (instance == null)
                {
                    instance = new SoundPoolHelper();
                }
            }
        }
        return instance;
    }

    protected SoundPoolHelper()
    {
    }

    @SuppressLint("UseSparseArrays")
	public void initSounds(Context context)
    {
        // A second call before release does nothing, so the first context passed is the one kept.
        if( mSoundPool == null )
        {
            mContext = context;
            mSoundPool = new SoundPool(MAX_SIMULTANEOUS_SOUNDS,AudioManager.STREAM_NOTIFICATION, 0);
            mSoundPoolMap = new HashMap<Integer, Integer>();
            addSound(APP_SOUNDS.CHAT_NEW_MESSAGE,R.raw.sound_chat_new_message);
        }
    }
    
    public void addSound(APP_SOUNDS name, int soundResID)
    {
        if( mSoundPool != null )
        {
            // The pool's load returns a sample ID, and that ID, not the resource ID, is what play
            // later needs. Adding the same key again replaces the stored ID.
            mSoundPoolMap.put(name.getValue(), mSoundPool.load(mContext, soundResID, 1));
        }
        else
        {
            Log.w(SoundPoolHelper.class.getName(), "SoundPoolHelper.getInstance().initSounds() should be called first.");
        }
    }

    public void addSound(APP_SOUNDS name, String filePath)
    {
        if( mSoundPool != null )
        {
            mSoundPoolMap.put(name.getValue(), mSoundPool.load(filePath, 1));
        }
        else
        {
            Log.w(SoundPoolHelper.class.getName(), "SoundPoolHelper.getInstance().initSounds() should be called first.");
        }
    }
    

    public void playSound(APP_SOUNDS name)
    {
        if( mSoundPool != null )
        {
	        // A key that was never added is skipped without a warning.
	        if( mSoundPoolMap.containsKey(name.getValue()) )
	        {
                float volume = 0.1f;
	            // Arguments: 10% volume on both channels, priority 1, no looping (0) and normal
	            // playback rate (1f).
	            mSoundPool.play(mSoundPoolMap.get(name.getValue()), volume, volume, 1, 0, 1f);
	        }
        }
        else
        {
            Log.w(SoundPoolHelper.class.getName(), "SoundPoolHelper.getInstance().initSounds() should be called first.");
        }
    }

    public void release()
    {
    	try
    	{
    		// When the pool is null, because it was never initialised or was already released,
    		// this throws and the catch turns release into a no-op.
    		mSoundPool.release();
    		mSoundPool = null;
    		mContext = null;
    		mSoundPoolMap = null;
    		instance = null;
    	}
   		catch (NullPointerException exception) {}
    }
}
