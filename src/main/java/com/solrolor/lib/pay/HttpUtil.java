/*
 * Performs one-shot HTTP GET and POST calls and returns the response body as bytes, or null on a
 * bad URL, a status other than 200, or any exception. Each call builds a new client through
 * createHttpClient, which registers a plain scheme on port 80 and a TLS scheme on port 443 behind
 * a thread-safe connection manager. If that setup throws, a default client is used instead. TLS
 * sockets come from SystemTrustSocketFactory, whose SSLContext uses the platform's default key and
 * trust managers and which checks the host name on layered sockets.
 */
package com.solrolor.lib.pay;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import unnamed.HttpsSchemeName;
import unnamed.HttpSchemeName;
import com.welnovo.lib.TabOverlayHelper;

public class HttpUtil {
	
	
	
	private static HttpClient createHttpClient(){
		
		try {  
	      KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());  
	      // Loading with null creates an empty keystore, which is enough for the superclass
	      // constructor; the socket-creating overrides below use sslContext for the handshake.
	      trustStore.load(null, null);  
	      SSLSocketFactory sf = new SystemTrustSocketFactory(trustStore);  
	      sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);  
	      HttpParams params = new BasicHttpParams();  
	      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);  
	      HttpProtocolParams.setContentCharset(params, "");  

	      SchemeRegistry registry = new SchemeRegistry();  
	      registry.register(new Scheme(HttpSchemeName.decode(""), PlainSocketFactory.getSocketFactory(), 80));  
	      registry.register(new Scheme(HttpsSchemeName.decode(""), sf, 443));  

	      // Nothing is shared between calls, because get and post each build their own client and
	      // connection manager.
	      ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);  

	      return new DefaultHttpClient(ccm, params);  
	  } catch (Exception e) {  
	      // This fallback client has neither the scheme registry nor the HTTP/1.1 parameters set
	      // above.
	      return new DefaultHttpClient();  
	  }  
	}


	// 使用系统默认证书校验的SSLSocketFactory
	private static class SystemTrustSocketFactory extends SSLSocketFactory {  
	  
	    /**
	     * The field initializer runs after super(truststore) and before the constructor body, so
	     * sslContext exists by the time init is called; its checked exception is covered by the
	     * constructor's throws clause.
	     */
	    SSLContext sslContext = SSLContext  
	            .getInstance(TabOverlayHelper.decode(""));  
	  
	    public SystemTrustSocketFactory(KeyStore truststore)  
	            throws NoSuchAlgorithmException, KeyManagementException,  
	            KeyStoreException, UnrecoverableKeyException {  
	        super(truststore);  
	  
	        // Null arguments select the installed providers' default key managers, trust managers
	        // and random source.
	        sslContext.init(null, null, null);  
	    }  
	  
	    @Override  
	    public Socket createSocket() throws IOException {  
	        return sslContext.getSocketFactory().createSocket();  
	    }  
	  
	    @Override  
	    public Socket createSocket(Socket socket, String host, int port,  
	            boolean autoClose) throws IOException {  
	        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,  
	                autoClose);  
	        // verify throws an IOException on a host mismatch, so a socket that fails the check is
	        // never returned.
	        getHostnameVerifier().verify(host, sslSocket);  
	        return sslSocket;  
	    }  
	} 
	
	/**
	 * A null or empty URL returns null before any client is built.
	 */
	public static byte[] get(String url){
		if(url == null ||url.length()==0){
			return null;
		}
		HttpClient httpClient = createHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try{
			HttpResponse response = httpClient.execute(httpGet);
			int code = response.getStatusLine().getStatusCode();
			// Any status other than 200, including other 2xx codes, gives the same null as a
			// network failure.
			if(code!=200){
				return null;
			}
			byte[] buf = EntityUtils.toByteArray(response.getEntity());
			return buf;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static byte[] post(String url,String content){
		if(url == null ||url.length()==0){
			return null;
		}
		HttpClient httpClient = createHttpClient();
		HttpPost httpPost = new HttpPost(url);
		try{
			
			StringEntity se = new StringEntity(content);
			
			httpPost.setEntity(se);
			
		    // setHeader replaces any header with the same name, so each of these calls sets
		    // exactly one header value.
		    httpPost.setHeader(HttpSchemeName.decode(""), HttpsSchemeName.decode(""));
		    httpPost.setHeader(HttpSchemeName.decode(""), HttpsSchemeName.decode(""));
		    
		    HttpResponse response = httpClient.execute(httpPost);
		    
		    int code = response.getStatusLine().getStatusCode();
		    //状态码不是200的不做处理
		    if(code!=200){
		    	return null;
		    }
		    //响应的数据是放在格式化的实体中
		    byte[] buf = EntityUtils.toByteArray(response.getEntity());
		    
		    return buf;
		    
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
}
