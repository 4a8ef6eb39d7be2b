/*
 * Checks a server for the app's latest version and downloads its install package to external
 * storage. FunCheckServer fetches a JSON list through FunGetJson, keeps the first entry's name,
 * package file and version fields, and copies the version into SplashActivity's static fields.
 * FunGoUpdate builds the download address from the stored package name, so FunCheckServer must
 * succeed first. While downloading, each chunk posts message 1001 to the splash activity's
 * handler, so m_ActivitySplash must be set before any download.
 */
package com.bradeno.www.piano;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;

import androidx.core.app.ActivityCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class CUpdate {
    private Message m_msg=null;
    public String m_cLocalFilePath,m_cLocalFileName;
    /**
     * Read statically by HtmlActivity to find the app's files directory.
     */
    public static Context m_context;
    public static SplashActivity m_ActivitySplash; //启动对象（在另一个类中）
    String getServerAppName,getServerApkName, getServerVersionCode, getServerVersionName; //服务器端的版本信息
    private static CUpdate manager =null;
    public static CUpdate getInstance(){

        // Each call builds a new instance and stores it in manager, so server fields read by an
        // earlier instance are not carried over.
        return manager=new CUpdate();
    }
    private CUpdate(){}

    private String FunGetSDCardPath(){
        String cSDCardPath = "";
        boolean isMounted = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);    //判断sd卡是否存在
        if(isMounted){
            cSDCardPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // When storage is not mounted the prefix stays empty, leaving only g_cAppPath as the path.
        cSDCardPath=cSDCardPath+CMyObject.g_cAppPath;
        File dirFirstFolder = new File(cSDCardPath);
        // mkdir creates only the last folder, so its parent must already exist.
        if(!dirFirstFolder.exists())    //如果该文件夹不存在，则进行创建
            dirFirstFolder.mkdir();
        return  cSDCardPath;
    }

    public boolean FunGoUpdate() {
        try {
            m_cLocalFilePath = Environment.getExternalStorageDirectory().getPath()+"/Everypiano/";
            File dirFirstFolder = new File(m_cLocalFilePath);
            if(!dirFirstFolder.exists())    //如果该文件夹不存在，则进行创建
                dirFirstFolder.mkdir();
            m_cLocalFileName=m_cLocalFilePath+CMyObject.g_cApkName;
            File file = new File(m_cLocalFileName);
            // An existing file is taken as a finished download and returned at once. For this
            // reason a failed download removes its partial file.
            if (file.exists()) {
                return true;
            }

            // getServerApkName is filled by FunCheckServer. Without that call, Java string joining
            // puts "null" at the end of the address.
            String cApkServerName = CMyObject.g_cServer + getServerApkName;
            boolean  bRet=fnDownloadApkFile(cApkServerName);
            return bRet;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("获取服务器版本线程异常！" + e);
        }
        return false;
    }

    public boolean    fnDownloadApkFile(String urlName) { //下载
        OutputStream outputStream=null;
        try {
            URL url=new URL(urlName);
            HttpURLConnection connection=(HttpURLConnection) url.openConnection();

            InputStream inputStream=new BufferedInputStream(connection.getInputStream());
            outputStream=new BufferedOutputStream(new FileOutputStream(new File(m_cLocalFileName)));
            byte[] buff=new byte[1024];
            int len=0;

            // Each pass reads up to 1024 bytes and writes exactly len of them, so a short last
            // read adds no stale bytes.
            while((len=inputStream.read(buff,0,buff.length)) != -1)
            {
                outputStream.write(buff,0,len); //下载到sd 卡，缓存到文件
                // One message is sent per chunk read, so a 10,240-byte package posts at least ten
                // messages with what 1001.
                Message msg=new Message();
                msg.what=1001;
                m_ActivitySplash.handler.sendMessage(msg);
            }
            inputStream.close();
            outputStream.close();
            connection.disconnect();
        } catch (Exception e){
            System.out.println("下载出错！"+e);
            // The stream is closed before the delete below, and any failure while closing is
            // ignored.
            try { if (outputStream != null) outputStream.close(); } catch (Exception e1) { }
            new File(m_cLocalFileName).delete();	// 不完整的安装包不留给下次启动
            return false;
        }
        return true;
    }



    public int FunGetAppVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            System.out.println("获取版本号异常！");
        }
        return versionCode;
    }
    public String FunGetAppVersionName(Context context) {
        // Stays null when the package lookup fails.
        String versionName = null;
        try {
            //获取软件版本名称，对应AndroidManifest.xml下android:versionName
            versionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            System.out.println("获取版本名异常！");
        }
        return versionName;
    }

    public String FunGetJson(){
        byte[] buffer = new byte[128];
        String cJson = null;
        try {
            String urlName = CMyObject.g_cServer + CMyObject.g_cJSON;
            URL url    =   new    URL(urlName);
            HttpURLConnection connection=(HttpURLConnection) url.openConnection();
            InputStream inputStream=new BufferedInputStream(connection.getInputStream());
            ByteArrayOutputStream bytesJson = new ByteArrayOutputStream();	// 任意长度的版本文件
            int len;
            // Each read adds up to 128 bytes, so a 300-byte reply takes at least three passes.
            while ((len = inputStream.read(buffer)) != -1 ) {
                bytesJson.write(buffer, 0, len);
            }
            // toString decodes the collected bytes with the platform default charset.
            cJson = bytesJson.toString();
            inputStream.close();
            connection.disconnect();

        } catch (Exception e) {
            System.out.println("获取服务器版本号异常！"+e);
        }
        // Null when the request or read threw.
        return cJson;
    }

    boolean  FunCheckServer(){

        // Permission requests are answered later by the system, so the network check below goes
        // ahead without waiting for the user's reply.
        verifyStoragePermissions(m_ActivitySplash);

        try {
            String cJson = FunGetJson(); //下载服务器端的json文件, null when it can't be had

            // The reply must be a JSON array, and only its first object is read.
            JSONArray json=new JSONArray(cJson);
            JSONObject obj = json.getJSONObject(0);

            getServerAppName = obj.getString(CMyObject.g_cJSON_appname);
            getServerApkName = obj.getString(CMyObject.g_cJSON_apkname);
            getServerVersionCode = obj.getString(CMyObject.g_cJSON_versioncode);
            getServerVersionName = obj.getString(CMyObject.g_cJSON_versionname);
            // The version code arrives as a string. A non-numeric value makes parseInt throw, and
            // the method returns false.
            SplashActivity.serverVersionCode=Integer.parseInt(getServerVersionCode);
            SplashActivity.serverVersionName=getServerVersionName;
            return true;
        } catch (Exception e) {
            System.out.println("获取服务器版本号异常！"+e);
            return false;
        }
    }

    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    private static int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Asks for both read and write access, with request code 1, only when write access is not yet
     * granted.
     */
    public static void verifyStoragePermissions(Activity activity) {    //运行时询问存储权限
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
}
