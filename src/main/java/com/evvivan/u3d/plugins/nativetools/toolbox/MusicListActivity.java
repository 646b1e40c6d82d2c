package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Not an Activity: runs the media queries for an activity; AudioQueryHandler sends each song to
 * Unity as one "n" message.
 */
class MusicListActivity
{
	final Activity activity;

	MusicListActivity(Activity activity) {
		this.activity = activity;
	}

	void queryMusic() {
		// Only rows flagged as music are returned.
		query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.IS_MUSIC + " != 0");
	}

	void queryPlaylist(long playlistId) {
		// There is no selection, so every member of the playlist is returned.
		query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), null);
	}

	// The handler delivers its results on the looper it is made on, so it is made on the UI thread.
	private void query(final Uri uri, final String selection) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AudioQueryHandler(MusicListActivity.this, activity.getApplicationContext()).startQuery(0, null, uri, null, selection, null, null);
			}
		});
	}

	String getAlbumArtUri(long albumId, long id) {
		if (albumId >= 0)
			return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId).toString();
		return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
	}
}
