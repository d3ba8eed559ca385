/*
 * Keeps a bind code in the app-private file code.txt and a copy in memory. readBindCode loads the
 * whole file into bindCode; if script has already asked through getBindCode, it also pushes the
 * value with Geted. Otherwise script gets the value on its next getBindCode call. delBindCode
 * empties the file.
 */
package org.cocos2dx.javascript.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.javascript.MethodManager;

public class BindCodeManager {

    private static String bindCode = "";
    public static String TAG = "BindCodeManager";
    /**
     * Set by the first getBindCode call and not cleared; after that, every successful read pushes
     * Geted to script.
     */
    private static boolean isGeted = false;

    public static void readBindCode(Activity activity) {
        try {
            FileInputStream inputStream = activity.openFileInput("code.txt");
            // 创建输出流对象
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // 将文件输入流中的内容读取到输出流中
            byte[] buffer = new byte[1024];
            int len;
            // Reads 1024-byte chunks until read returns -1, so a file of any length is read whole.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            // 将输出流对象转换为字符串并输出到日志
            bindCode = outputStream.toString();
            // 关闭输入输出流
            outputStream.close();
            inputStream.close();
            Log.i(TAG,"获取bindCode: " + bindCode);
            // For example, a stored code abc evaluates window.Geted("abc") through callCocos.
            if (isGeted) {
                MethodManager.callCocos("Geted(\"" + bindCode + "\")");
            }
        } catch (IOException e) {
            // A missing file, as before the first write, throws FileNotFoundException, which lands
            // here; bindCode keeps its previous value, which starts out empty.
            e.printStackTrace();
        }
    }

    public static void delBindCode(Activity activity) {
        try {
            // MODE_PRIVATE truncates the file, so after this the next readBindCode yields an empty
            // code.
            FileOutputStream outputStream = activity.openFileOutput("code.txt", Context.MODE_PRIVATE);
            outputStream.write("".getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever has been read so far, which is empty before a successful read.
     */
    public static String getBindCode() {
        tool.Log(TAG,"getBindCode: " + bindCode);
        isGeted = true;
        return bindCode;
    }

}
