/*
 * Shows a song website in a WebView and lets its pages open songs in the score viewer. A page
 * script calls EopObject.Add with a song number and title. Add either finds the unpacked XML
 * already in the app's xml folder, or downloads the song's zip on a worker thread, XORs it with a
 * 32-byte key, saves it and unpacks it there. Either way Add posts message 721 to handler, which
 * passes the file name and folder to MainActivity through static fields, starts it and closes this
 * activity.
 */
package com.bradeno.www.piano;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HtmlActivity extends AppCompatActivity {
    /**
     * Static, so the address outlives a finished activity. An empty value means the default home
     * page is loaded.
     */
    static String m_cLastUrl="";
    HtmlActivity htmlActivity;
    WebView m_webView;
    /**
     * Set by Add before the download thread starts and read back by that thread and by handler, so
     * they always describe the latest song requested.
     */
    private String m_cZipServerPath="",m_cZipServerFile="",m_cZipServerName="";
    private String m_cZipLocalPath="",m_cZipLocalFile="",m_cZipLocalName="";
    private String m_cEopLocalPath,m_cEopLocalFile,m_cEopLocalName;
    /**
     * Maps a song number to its server subfolder in blocks of a thousand, with upper bounds
     * inclusive: 1 to 1000 give "001/", 1001 gives "002/" and 29500 gives "030/". Zero, negative
     * numbers and numbers above 30000 give the empty string.
     */
    String FunGetPart1(int iSong){
        String cPart1="";
        if (iSong>0 && iSong<=1000)
            cPart1="001/";
        if (iSong>1000 && iSong<=2000)
            cPart1="002/";
        if (iSong>2000 && iSong<=3000)
            cPart1="003/";
        if (iSong>3000 && iSong<=4000)
            cPart1="004/";
        if (iSong>4000 && iSong<=5000)
            cPart1="005/";
        if (iSong>5000 && iSong<=6000)
            cPart1="006/";
        if (iSong>6000 && iSong<=7000)
            cPart1="007/";
        if (iSong>7000 && iSong<=8000)
            cPart1="008/";
        if (iSong>8000 && iSong<=9000)
            cPart1="009/";
        if (iSong>9000 && iSong<=10000)
            cPart1="010/";

        if (iSong>10000 && iSong<=11000)
            cPart1="011/";
        if (iSong>11000 && iSong<=12000)
            cPart1="012/";
        if (iSong>12000 && iSong<=13000)
            cPart1="013/";
        if (iSong>13000 && iSong<=14000)
            cPart1="014/";
        if (iSong>14000 && iSong<=15000)
            cPart1="015/";
        if (iSong>15000 && iSong<=16000)
            cPart1="016/";
        if (iSong>16000 && iSong<=17000)
            cPart1="017/";
        if (iSong>17000 && iSong<=18000)
            cPart1="018/";
        if (iSong>18000 && iSong<=19000)
            cPart1="019/";
        if (iSong>19000 && iSong<=20000)
            cPart1="020/";

        if (iSong>20000 && iSong<=21000)
            cPart1="021/";
        if (iSong>21000 && iSong<=22000)
            cPart1="022/";
        if (iSong>22000 && iSong<=23000)
            cPart1="023/";
        if (iSong>23000 && iSong<=24000)
            cPart1="024/";
        if (iSong>24000 && iSong<=25000)
            cPart1="025/";
        if (iSong>25000 && iSong<=26000)
            cPart1="026/";
        if (iSong>26000 && iSong<=27000)
            cPart1="027/";
        if (iSong>27000 && iSong<=28000)
            cPart1="028/";
        if (iSong>28000 && iSong<=29000)
            cPart1="029/";
        if (iSong>29000 && iSong<=30000)
            cPart1="030/";

        if (cPart1==""){    //超过以上阶段的歌
            int iPart1=iSong/100;
        }

        return cPart1;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only presses, not releases, are handled, so one tap of the key acts once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            if (m_webView.canGoBack()) {    //网页有历史时先后退
                onBackPressed();
                return true;
            }
            // Two back presses within 2000 ms end the process. A single press only shows the hint
            // and stores its time.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Time of the last hinted back press. It starts at 0, so the first press always shows the
     * hint.
     */
    private long mExitTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);

        m_webView=(WebView)findViewById(R.id.wv);
//设置支持js
        m_webView.getSettings().setJavaScriptEnabled(true);

        // Page scripts reach this object under the name "EopObject" and can call only its methods
        // marked @JavascriptInterface, here Add.
        m_webView.addJavascriptInterface( new EopObject(this),"EopObject");
        if (m_cLastUrl.equals(""))
            m_cLastUrl="https://www.pianosite.example/index-phone.html";
        m_webView.loadUrl(m_cLastUrl);
        // The download thread in Add posts its messages through this reference's handler.
        htmlActivity=this;
        //设置可以在本页打开新链接
        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {   //在这里执行网页链接
                // Recording each followed link lets a later onCreate reopen the same page.
                // Returning the default result keeps the page loading inside this WebView.
                m_cLastUrl=url;
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override    //返回键按下执行
    public void onBackPressed() {
        if (m_webView.canGoBack()) {
            m_webView.goBack();
        } else {
            super.onBackPressed();
        }
    }



    public class EopObject {   //可以看作一个独立的对象
        private HtmlActivity activity;

        public EopObject(HtmlActivity activity) {
            this.activity = activity;
        }

        /**
         * XORs the first iSize bytes in place with the 32-byte key repeated. i - z*32 is the
         * position within the key, so byte 70 has z = 2 and uses key byte 6. Running it twice
         * gives back the input.
         */
        void Decrypt(byte[] aszIn,int iSize){
            byte[] aszKeyString={ 0x00, 0x00,0x00,0x00, 0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00,
                                  0x00, 0x00,0x00,0x00, 0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00 };
            for (int i=0;i<iSize;i++){
                int z=i/32;
                aszIn[i]^=aszKeyString[i-z*32];
            }
        }
        /**
         * True only if sPath, once ".." parts and links are resolved, lies under sFolder. The
         * appended separator stops a sibling such as "xml2" from matching "xml". An IO error
         * counts as outside.
         */
        private boolean isInsideFolder(String sFolder, String sPath) {
            try {
                String cBase = new File(sFolder).getCanonicalPath() + File.separator;
                return new File(sPath).getCanonicalPath().startsWith(cBase);
            } catch (IOException e) {
                return false;
            }
        }
        /**
         * True only when a plain file existed and was removed. Folders and missing paths give
         * false.
         */
        private boolean DeleteFile(String sPath) {
            boolean flag = false;
            File file = new File(sPath);
            // 路径为文件且存在则进行删除
            if (file.exists() && file.isFile()) {
                if (file.delete()) {
                    flag = true;
                }
            }
            return flag;
        }

        @JavascriptInterface
        public void Add(int iSong,String file) {
            String cTitleID,cTitle;
            String cPart1=FunGetPart1(iSong);
            cTitle=file;
            // %07d pads the number to seven digits, so song 42 with title "Title" gives
            // "0000042-Title-n.zip" and "0000042-Title-n.xml".
            cTitleID=String.format("%07d",iSong);  //查看歌名file，和服务器XML相符。
            // Depends on CUpdate.m_context being set before any page calls Add.
            m_cZipLocalPath=CUpdate.m_context.getFilesDir().getAbsolutePath()+"/xml/";  //本地cache
            File dirFirstFolder = new File(m_cZipLocalPath);    //如果该文件夹不存在，则进行创建
            if(!dirFirstFolder.exists())
                dirFirstFolder.mkdir();
            // A title holding "../" or a separator could put the files outside the xml folder.
            // Such calls return here without downloading or posting a message.
            if (!isInsideFolder(m_cZipLocalPath, m_cZipLocalPath+cTitleID+"-"+cTitle+"-n.zip")
                    || !isInsideFolder(m_cZipLocalPath, m_cZipLocalPath+cTitleID+"-"+cTitle+"-n.xml"))
                return;

            // For numbers outside 1 to 30000, cPart1 is empty and the zip is looked for directly
            // under g_cServerMusic.
            m_cZipServerPath=CMyObject.g_cServerMusic+cPart1;
            m_cZipServerFile=cTitleID+"-"+cTitle+"-n.zip";    //服务器端zip文件名
            m_cZipServerName=m_cZipServerPath+m_cZipServerFile ;
            m_cZipLocalFile=cTitleID+"-"+cTitle+"-n.zip";
            m_cZipLocalName=m_cZipLocalPath+m_cZipLocalFile ;
            m_cEopLocalPath=m_cZipLocalPath;
            m_cEopLocalFile=cTitleID+"-"+cTitle+"-n.xml";
            m_cEopLocalName=m_cEopLocalPath+m_cEopLocalFile ;

            // Only the unpacked XML counts here. A saved zip on its own still leads to a new
            // download.
            if (getFileName(m_cEopLocalPath, m_cEopLocalFile)) { //有了就直接转换打开。
                Message msg = new Message();
                msg.what = 721;    //执行转换结束动作
                htmlActivity.handler.sendMessage(msg);

            }
            else {
                new Thread() {//	在Android中，不能在主线程里面执行网络操作，所以我们要新开一个线程来访问网络.父类实现Ruunable抽象类，run()函数为入口。
                    public void run() {
                        try {
                            URL url = new URL(m_cZipServerName);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                            InputStream inputStream = connection.getInputStream();
                            BufferedInputStream filein = new BufferedInputStream(inputStream);

                            File dirFirstFolder= new File(m_cZipLocalName);
                            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(dirFirstFolder));    //文件目录也要先创建，下载不负责
                            // The reported length is replaced below by the count actually read, so
                            // a missing (-1) or wrong header does not cut the file short.
                            int size = connection.getContentLength();
                            ByteArrayOutputStream buffFile = new ByteArrayOutputStream();	// 长度未知或不符时也收全
                            byte[] data = new byte[1024]; //每次下载到缓存的长度
                            int iCourse = 0;
                            int read_numbers;

                            while ((read_numbers = filein.read(data, 0, 1024)) != -1)
                            {
                                buffFile.write(data, 0, read_numbers); //下载完整的文件到缓存
                                iCourse = iCourse + read_numbers;
                            }
                            byte[] buff = buffFile.toByteArray();
                            size = iCourse;

                            // The whole buffer is decoded before saving, so the stored zip is the
                            // one singleZip reads.
                            Decrypt(buff,size);
                            outputStream.write(buff, 0, size); //下载到缓存保存一份
                            filein.close();
                            outputStream.close();
                            connection.disconnect();

                            // Unpacks into the same xml folder. handler then hands on
                            // m_cEopLocalFile from there, so the zip is expected to hold an entry
                            // with that name.
                            HtmlActivity.singleZip(m_cZipLocalName, m_cEopLocalPath);

                            Message msg = new Message();
                            msg.what = 721;    //执行转换结束动作
                            htmlActivity.handler.sendMessage(msg);
                        }
                        catch (Exception e) {
                            System.out.println("下载出错！"+e);
                            return ;
                        }
                    }
                }.start();
            }
        }

    }

    /**
     * Created with the activity on the main thread, so messages posted by the download thread are
     * handled here, where starting an activity is allowed.
     */
    public	Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 721:   //文件转换结束
                    // Set before startActivity, so they already name the new song when
                    // MainActivity starts.
                    MainActivity.g_cFileName=m_cEopLocalFile;
                    MainActivity.g_cFilePath=m_cEopLocalPath;
                    Intent intent = new Intent(HtmlActivity.this,MainActivity.class);
                    startActivity(intent);
                    // Closing this activity keeps m_cLastUrl, so the next visit reopens the same
                    // page.
                    finish();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * True if a plain file whose name equals cFileNameZip lies directly in path. Subfolders are
     * not searched.
     */
    public static boolean getFileName(String path,String cFileNameZip)
    {
        boolean bHaveFile=false;
        File fileDir = new File(path);

        File[] files = fileDir.listFiles();
        for (int i = 0; i < files.length; i++)
        {
            if (!files[i].isDirectory())
            {
                String cName=files[i].getName();
                if (cName.equals(cFileNameZip)){
                    bHaveFile=true;
                    break ;
                }
            }
        }
        return bHaveFile;
    }

    /**
     * Unpacks each zip entry into outPathString. Names are joined by plain concatenation, so that
     * path must end with a separator. Entries whose resolved path falls outside that folder are
     * skipped. An entry whose folder does not exist cannot be opened, so its exception is printed
     * and the next entry is tried.
     */
    public static void singleZip(String zipFileString, String outPathString) throws IOException {
        try {
            OutputStream desFileOutputStream = null;
            // 输入流
            FileInputStream fileInputStream;

            fileInputStream = new FileInputStream(zipFileString);

            ZipInputStream inZip = new ZipInputStream(
                    new BufferedInputStream(fileInputStream));

            ZipEntry zipEntry;

            String outputFileName;
            int length;
            byte []data=new byte[4096];
            while ((zipEntry = inZip.getNextEntry()) != null) {

                try {
                    //输出文件路径
                    outputFileName = zipEntry.getName();
                    //输出文件路径信息
                    File outFile = new File(outPathString + outputFileName);
                    // 跳过解压到目标目录之外的条目
                    if (!outFile.getCanonicalPath().startsWith(new File(outPathString).getCanonicalPath() + File.separator))
                        continue;

                    FileOutputStream fileOutputStream = new FileOutputStream(
                            outFile);
                    desFileOutputStream = new BufferedOutputStream(fileOutputStream, data.length);

                    //单个输出文件
                    while ((length = inZip.read(data, 0, data.length)) != -1) {
                        desFileOutputStream.write(data, 0, length);
                    }

                    desFileOutputStream.flush();

                    desFileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            inZip.close();
        } catch (Exception e) {
            System.out.println("下载出错！" + e);
            return ;
        }
    }
}
