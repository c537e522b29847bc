/*
 * Uploads one image to Twitpic as a multipart HTTP POST. It runs on its own thread through
 * Runnable, from a single shared instance. Callers set the image path, the status item and, if
 * wanted, the bundled-image flag before starting the thread. run then reads the account and
 * message settings and sends either the bundled test image or the newest file under the image
 * path. It writes progress, or the mapped reply, to the status item. The running flag stays true
 * for the whole of run, and sentCount grows by one for each HTTP 200 reply.
 */
package com.allaren.j2me.timelapse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.StringItem;

import unnamed.AppLog;
import unnamed.MultipartWriter;

public final class TwitpicUploader implements Runnable
{
	private AppLog logger = AppLog.getInstance();
	private static TwitpicUploader instance = null;
	
	private boolean running = false;
	private boolean useBundledImage = false;
	private String status = "";
	private String imagePath = null;
	private int sentCount = 0;
	
	private StringItem statusItem = null;
	
	private TwitpicUploader()
	{
	}
	
	public static TwitpicUploader getInstance()
	{
		// Created on the first call and reused afterwards, so settings made through one caller are
		// seen by the next.
		if (instance == null)
			instance = new TwitpicUploader();
		
		return instance;
	}
	
	public final boolean isRunning()
	{
		return running;
	}
	
	public final void run()
	{
	    running = true;
	    
	    try
		{
	        // Waits one second before sending; an interrupt just ends the wait early.
	        Thread.sleep(1000L);
		}
	    catch (InterruptedException e)
		{
		}
	    
		HttpConnection connection = null;
		
		try
		{
			status = "Sending test image to Twitpic...";
			if (statusItem != null)
				statusItem.setText(status);
			
			boolean statusUpdate = false;
			SettingsStore settings = SettingsStore.getInstance();
			// Any stored value other than "no" selects the uploadAndPost endpoint and adds the
			// message field.
			statusUpdate = !(settings.readSetting("twitter.send.status.update").equals("no"));
			
			// The system property twitpic.api points the uploader at another API address.
			String api = System.getProperty("twitpic.api");
			if (api == null)
				api = "https://twitpic.com/api";
			
			if (statusUpdate)
				connection = (HttpConnection)Connector.open(api + "/uploadAndPost");
			else
				connection = (HttpConnection)Connector.open(api + "/upload");
			
			// Twenty dashes plus the current time in hex; for example, a time of 255 ms gives a
			// boundary ending in "ff".
			String boundary = "--------------------" + Long.toString(System.currentTimeMillis(), 16);

			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			connection.setRequestProperty("Connection", "Close");

			MultipartWriter imageWriter = new MultipartWriter(connection.openDataOutputStream(), boundary);
			imageWriter.writeField("username", settings.readSetting("twitter.username"));
			imageWriter.writeField("password", settings.readSetting("twitter.password"));
			
			if (statusUpdate)
				imageWriter.writeField("message", settings.readSetting("twitter.status.message"));

			InputStream imageStream = null;
			String imageName = null;
			String mediaType = "image/jpeg";
			
			if (useBundledImage)
			{
				imageName = "/images/twitpic_test_image.jpg";
				imageStream = getClass().getResourceAsStream(imageName);
			}
			else
			{
				LatestFileFinder finder = new LatestFileFinder(imagePath);
				imageStream = finder.openLatestFile();
				imageName = finder.getLatestFileName();
			}
			
			imageWriter.writeFile("media", mediaType, imageName, imageStream);
			// The multipart body has to be finished before the response code is read.
			imageWriter.finish();
			
			int respCode = connection.getResponseCode();

			// A non-200 reply becomes an IOException, so the catch block puts the code into the
			// status item.
			if (respCode != HttpConnection.HTTP_OK)
			{
				throw new IOException(
						"HTTP response code: " + respCode);
			}

			InputStream responseStream = connection.openInputStream();
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int ch;
			
			// The reply is read one byte at a time and then decoded with the platform default
			// charset.
			while ((ch = responseStream.read()) != -1)
			{
				bos.write(ch);
			}
			responseStream.close();
			
			status = new String(bos.toByteArray());
			
			// Stays empty if the reply contains neither "ok"/"OK" nor a known code, which blanks
			// the status item.
			String statusMessage = "";
			
			// Map the Twitpic reply to a message for the user
			if (status.indexOf("ok") > -1 ||
					status.indexOf("OK") > -1)
			{
				statusMessage = "Image was sent succesfully to Twitpic.";
			}
			else
			{
				// These checks are not exclusive, so when several codes appear the last matching
				// one wins.
				if (status.indexOf("1001") > -1)
					statusMessage = "Invalid twitter username or password.";
				
				if (status.indexOf("1002") > -1)
					statusMessage = "Image not found.";
				
				if (status.indexOf("1003") > -1)
					statusMessage = "Invalid image type.";
				
				if (status.indexOf("1004") > -1)
					statusMessage = "Image larger than 4MB.";
			}
			
			if (statusItem != null)
				statusItem.setText(statusMessage);
			
			// Counts every HTTP 200 reply, including ones mapped to an error message.
			sentCount++;
		}
		catch (Exception e)
		{
			logger.logException(e);

			status = e.getMessage() + ": " + e.toString();
			if (statusItem != null)
				statusItem.setText(status);
		}
		finally
		{
			if (connection != null)
			{
				try
				{
					connection.close();
				}
				catch (Exception e)
				{
					logger.logException(e);
				}
			}
		}
		
		running = false;
		// Cleared after each run, so the next upload uses the newest file unless useBundledImage
		// is called again.
		useBundledImage = false;
	}
	
	public final void useBundledImage()
	{
		useBundledImage = true;
	}
	
	public final void setStatusItem(StringItem item)
	{
		statusItem = item;
	}
	
	public final void setImagePath(String path)
	{
		imagePath = path;
	}
	
	public final int getSentCount()
	{
	    return sentCount;
	}
}
