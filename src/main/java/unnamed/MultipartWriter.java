package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a multipart/form-data request body, part by part, to a stream. The boundary must be the
 * one named in the request's Content-Type header.
 */
public final class MultipartWriter
{
	private static final String CRLF = "\r\n";
	
	private OutputStream out;
	private String boundary;
	
	public MultipartWriter(OutputStream out, String boundary)
	{
		this.out = out;
		this.boundary = boundary;
	}
	
	public final void writeField(String name, String value) throws IOException
	{
		writeHeader("Content-Disposition: form-data; name=\"" + name + "\"" + CRLF);
		write(value + CRLF);
	}
	
	/**
	 * Copies the stream into a file part and closes it; a null stream gives an empty part.
	 */
	public final void writeFile(String name, String mediaType, String fileName, InputStream in)
			throws IOException
	{
		writeHeader("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
				+ fileName + "\"" + CRLF + "Content-Type: " + mediaType + CRLF);
		
		if (in != null)
		{
			byte[] buffer = new byte[4096];
			int count;
			
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
			
			in.close();
		}
		
		write(CRLF);
	}
	
	/**
	 * Ends the body with the closing boundary and flushes it.
	 */
	public final void finish() throws IOException
	{
		write("--" + boundary + "--" + CRLF);
		out.flush();
	}
	
	private void writeHeader(String headers) throws IOException
	{
		write("--" + boundary + CRLF + headers + CRLF);
	}
	
	private void write(String text) throws IOException
	{
		out.write(text.getBytes("UTF-8"));
	}
}
