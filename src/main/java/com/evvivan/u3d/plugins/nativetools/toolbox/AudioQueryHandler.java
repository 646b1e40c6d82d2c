/*
 * Handles the end of an asynchronous media-store query by sending one "n" message to Unity for
 * each audio row. If the owning activity is finishing, the rows are dropped and only the cursor is
 * closed. In each row the title, artist and file path are trimmed and URL-encoded, which turns any
 * '|' inside a field into %7C. They are then joined by "|||" with the duration and a cover URI
 * from the music activity.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.MediaColumns;

import java.net.URLEncoder;

final class AudioQueryHandler extends AsyncQueryHandler {
	/**
	 * Supplies the finishing check and the album-art URI for each row.
	 */
	final MusicListActivity musicActivity;

	public AudioQueryHandler(MusicListActivity musicActivity,
			Context applicationContext) {
		super(applicationContext.getContentResolver ());
		this.musicActivity = musicActivity;
	}
	
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (!musicActivity.activity.isFinishing()) {
			if(cursor != null){
				int idIdx = cursor.getColumnIndex(AudioColumns._ID);
				int titleIdx = cursor.getColumnIndex(AudioColumns.TITLE);
				int artistIdx = cursor.getColumnIndex(AudioColumns.ARTIST);
				int albumIdIdx = cursor.getColumnIndex(AudioColumns.ALBUM_ID);
				int durationIdx = cursor.getColumnIndex(AudioColumns.DURATION);
				// Playlist member rows hold the track id in AUDIO_ID, and getColumnIndex gives -1
				// when that column is absent, so plain audio rows fall back to _ID.
				int audioIdIdx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
				int idxToEvaluate;
				if (audioIdIdx >= 0) {
					idxToEvaluate = audioIdIdx;
				} else {
					idxToEvaluate = idIdx;
				}
				// Unlike the lookups above, a missing DATA column throws IllegalArgumentException
				// instead of returning -1.
				int dataIdx = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
				while (cursor.moveToNext()) {
					long id = cursor.getLong(idxToEvaluate);
					String title = cursor.getString(titleIdx);
					String artist = cursor.getString(artistIdx);
					int duration = cursor.getInt(durationIdx);
					String path = cursor.getString(dataIdx);
					
					// Stays -1 when the query has no album column.
					long albumId = -1;
					if(albumIdIdx >= 0)
						albumId = cursor.getLong(albumIdIdx);
					
					if(title == null)
						title = "";
					else
						title = title.trim();
					if(artist == null)
						artist = "";
					else
						artist = artist.trim();
					if(path == null)
						path = "";
					else
						path = path.trim();
					
					// An empty field is left as is, and if encoding fails the trimmed text is
					// kept.
					if(title.length() > 0)
					{
						try {
							title = URLEncoder.encode(title, "utf-8");
						} catch (Exception e) {
						}
					}
					if(artist.length() > 0)
					{
						try {
							artist = URLEncoder.encode(artist, "utf-8");
						} catch (Exception e) {
						}
					}
					
					if(path.length() > 0)
					{
						try {
							path = URLEncoder.encode(path, "utf-8");
						} catch (Exception e) {
						}
					}
					String coverUri = musicActivity.getAlbumArtUri(albumId, id);
					// Example: title "A B", artist "C", duration 215000 and path "/x.mp3" give
					// "A+B|||C|||215000|||%2Fx.mp3|||" followed by the cover URI.
					NativeBridge.sendMessage("n", title + "|||" + artist + "|||" + String.valueOf(duration) + "|||" + path + "|||" + coverUri);
				}
				cursor.close();
			}
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
