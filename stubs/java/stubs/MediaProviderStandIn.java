/*
 * Stand-in for the media provider (authority "media"), which Robolectric does not have: it keeps
 * each inserted image as a file and answers queries for its _id, _display_name and _data (the
 * file's path). Tests and runs register it with Robolectric.setupContentProvider.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediaProviderStandIn extends ContentProvider {
    private final Map<Long, String> names = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Unlike the real media provider, which names the item from the display name and type in
        // the values, this stub ignores the values and names the file from the new id, as <id>.jpg
        // under files/media.
        File dir = new File(getContext().getFilesDir(), "media");
        dir.mkdirs();
        long id = nextId++;
        names.put(id, new File(dir, id + ".jpg").getAbsolutePath());
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = names.get(ContentUris.parseId(uri));
        if (path == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        String path = names.get(ContentUris.parseId(uri));
        if (path == null) return cursor;
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            if (projection[i].equals(MediaStore.Images.Media.DATA)) row[i] = path;
            else if (projection[i].equals(MediaStore.Images.Media._ID)) row[i] = ContentUris.parseId(uri);
            else if (projection[i].equals(MediaStore.Images.Media.DISPLAY_NAME)) row[i] = new File(path).getName();
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike the real provider, which writes the given columns, this stub ignores the values
        // and changes nothing, only counting 1 when the id is known.
        return names.containsKey(ContentUris.parseId(uri)) ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String path = names.remove(ContentUris.parseId(uri));
        return path != null && new File(path).delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
