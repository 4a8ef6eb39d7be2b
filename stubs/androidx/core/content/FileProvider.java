package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for the core library's FileProvider, which no registry here serves. It knows the two
 * roots of res/xml/file_paths.xml: "external" (the update APK in Everypiano) and "files" (the PDF
 * in the app's external files folder). getUriForFile names a file under one of them as
 * content://AUTHORITY/ROOT/PATH, and openFile lets the installer or a PDF viewer read it.
 */
public class FileProvider extends ContentProvider {
    static File FunGetRoot(Context context, String cName){
        if("external".equals(cName)){
            return Environment.getExternalStorageDirectory();
        }
        return "files".equals(cName) ? context.getExternalFilesDir(null) : null;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        for(String cName : new String[]{"external", "files"}){
            String cRoot = FunGetRoot(context, cName).getAbsolutePath() + "/";
            if(file.getAbsolutePath().startsWith(cRoot)){
                return Uri.parse("content://" + authority + "/" + cName + "/" + Uri.encode(file.getAbsolutePath().substring(cRoot.length()), "/"));
            }
        }
        throw new IllegalArgumentException("not under a root of file_paths: " + file);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String cName = uri.getPathSegments().get(0);
        File root = FunGetRoot(getContext(), cName);
        try {
            File file = new File(root, uri.getPath().substring(cName.length() + 1)).getCanonicalFile();
            if(root == null || !file.getPath().startsWith(root.getCanonicalPath() + "/")){
                throw new FileNotFoundException("not under a root of file_paths: " + uri);
            }
            // The mode is ignored and files always open read-only; the real provider opens with
            // the mode asked for.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the real provider gives a MIME type from the file's extension.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing here; the real provider deletes the file and returns 1.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
