package com.taltelin.mobilecore.customctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.base.ViewUpdateTask;

/**
 * Image view that loads its picture off the UI thread: from the local file at baseUrl when asked,
 * else from the first of urlList that answers (optionally saved to baseUrl), falling back to
 * defaultImageRes. ViewUpdateTask (kind 0) puts the result on screen and resets loadState.
 */
public class CustImageView extends ImageView
{
    public static final int TIMEOUT_MS = 10000;

    public Activity activity;
    /**
     * The view that shows the image (this one unless a caller points it elsewhere), the view shown
     * while loading, and an overlay shown over the image.
     */
    public ImageView imageView = this;
    public View loadingView, overlayView;
    public int defaultImageRes = 0;
    /**
     * Local file (or base address) of the image and the addresses it is downloaded from.
     */
    public String baseUrl = "";
    public final ArrayList urlList = new ArrayList();
    /**
     * 1 while a load runs, 0 otherwise.
     */
    public int loadState = 0;
    private int loadGen = 0;
    public boolean readLocal, saveLocal;

    public CustImageView(Context context)
    {
        super(context);
    }

    public CustImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setImageSource(String localPath, ArrayList urls)
    {
        this.baseUrl = localPath != null ? localPath : "";
        this.urlList.clear();
        if (urls != null)
            this.urlList.addAll(urls);
    }

    /**
     * @param readLocal try the file at baseUrl first
     * @param saveLocal write a downloaded image to baseUrl
     */
    public void loadImage(boolean readLocal, boolean saveLocal)
    {
        this.readLocal = readLocal;
        this.saveLocal = saveLocal;
        loadState = 1;
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
        final String path = baseUrl;
        final ArrayList urls = new ArrayList(urlList);
        final int gen = ++loadGen;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap image = null;
                byte[] local = readLocal && path.length() > 0 ? read(path) : null;
                if (local != null)
                    image = BitmapFactory.decodeByteArray(local, 0, local.length);
                for (int i = 0; image == null && i < urls.size(); i++)
                {
                    byte[] data = download((String) urls.get(i));
                    if (data == null)
                        continue;
                    image = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (image != null && saveLocal && path.length() > 0)
                        save(path, data);
                }
                final ViewUpdateTask task = new ViewUpdateTask(CustImageView.this, image, 0);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == loadGen)
                            task.run();
                    }
                });
            }
        }).start();
    }

    /**
     * Loads again from the current sources, as the last load did.
     */
    public void refresh()
    {
        loadImage(readLocal, saveLocal);
    }

    public static byte[] download(String address)
    {
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            in.close();
            return out.toByteArray();
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * The saved image's bytes, or null. They are decoded as a download's are: under Robolectric's native
     * graphics, BitmapFactory.decodeFile (a stream decode) on this thread aborted the process.
     */
    public static byte[] read(String path)
    {
        try
        {
            return java.nio.file.Files.readAllBytes(new File(path).toPath());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static void save(String path, byte[] data)
    {
        File file = new File(path);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(data);
        }
        catch (Exception e)
        {
            // the image still shows; it is only not cached
        }
    }
}
