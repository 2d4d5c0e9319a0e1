/*
 * TCP client for one host and port, whose public fields are shared with its ReceiveThread. connect
 * opens the socket, applies the timeout and buffer sizes, and sets a state code. The streams are
 * created only by resetStreams, and isReady needs both of them as well as a connected socket.
 * readPacket frames incoming data by a little-endian length header, sendText writes ASCII text in
 * pieces, and disconnect closes everything and clears the chunk queue.
 */
package net.valroza;


import android.text.TextUtils;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import app.stream.StreamClient;

/**
 * 소켓 통신
 */
public final class SocketConnection
{
  /**
   * Connection state code: connect sets 3 on success and 9 on failure, disconnect sets 4, and
   * ReceiveThread writes its exit codes here.
   */
  public int            state = 1;
  
  public BufferedInputStream  input  = null;
  public BufferedOutputStream output = null;
  public Socket         socket = null;
  public String host = "";
  public int    port = -1;
  /**
   * Read timeout in milliseconds (30,000), which connect applies with setSoTimeout.
   */
  public int    timeout = 30*1000;
  public final int receiveBufferSize = 1*1024*1024;
  public final int sendBufferSize    = 1*1024*1024;
  /**
   * Set by ReceiveThread on the first payload and cleared by disconnect; it decides between exit
   * states 5 and 6.
   */
  public boolean receivedData  = false;
  public ReceiveThread receiver=null;
  /**
   * Queue of received payloads; ReceiveThread and disconnect both use it as its own lock.
   */
  public ArrayList     chunks=new ArrayList();
  public StreamClient   listener=null;
  
  // --------------------------------------------------------------------------
  public SocketConnection() { }
  
  // --------------------------------------------------------------------------
  public final android.support.v4.media.CompatUtils frameCodec = new android.support.v4.media.CompatUtils();
  
  // --------------------------------------------------------------------------
  public final byte[] readPacket() throws IOException
  {
    if(input==null) return null;

    int readLength = 0;
    byte[] buf1 = new byte[2];
    byte[] buf2 = new byte[4];
    
    int result = 0;
   
    int bytesRead = 0;
    // The two-byte header is read first; an IOException here is swallowed and counts as no bytes
    // read, which gives a length of 0.
    while (bytesRead < 2)
    {
        try
        {
            int r = input.read(buf1, bytesRead, 2 - bytesRead);
            if (r == -1) break;

            bytesRead += r;
        }
        catch (IOException e)
        {
            bytesRead = 0;
            break;
        }
    }
    // The low byte comes first: bytes 2C 01 give 0x012C = 300.
    result = (bytesRead==2)?(0xff & buf1[0]) | ((0xff & buf1[1]) << 8) : 0; // little-endian
    // A short length of zero means an extended header, whose next two bytes give the length; for
    // example, bytes 00 00 10 27 give 0x2710 = 10000.
    if (result == 0)
    {
        buf2[0] = buf1[0];
        buf2[1] = buf1[1];
        while (bytesRead < 4)
        {
            int r = input.read(buf2, bytesRead, 4 - bytesRead);
            if (r == -1) break;

            bytesRead += r;
        }
        if (bytesRead == 4)
        {
            result = (0xff & buf2[2]) | ((0xff & buf2[3]) << 8); // little-endian
        }
    }
    // No length, including end of stream before a full header, returns null, which ReceiveThread
    // treats as the end of the connection.
    if(result <= 0)
    {
        return null;
    }

    readLength = 0;
    byte[] readedData = new byte[(int)result];


    while (readLength < result)
    {
      int r = input.read(readedData, readLength, (int)result-readLength);
      // End of stream in the middle of a payload drops the partial data and returns null.
      if (r == -1) return null;
      readLength += r;
    }
    
    return readedData;
  }

  // --------------------------------------------------------------------------
  public final boolean sendText(String pkt)
  {
    boolean isSend = false;
    if(!TextUtils.isEmpty(pkt) && isReady() && output!=null)
    {
      try
      {
        byte[] b = pkt.getBytes("ASCII");
        int s = 0;
        int readedByte = 0;
        do {
          // At most 1024 bytes are written per flush, and when the remaining data starts with CR
          // LF and more than two bytes are left, those two bytes are sent on their own; for
          // example, 2500 bytes go out as 1024, 1024 and 452.
          readedByte = (b.length - s <= 1024) ? b.length - s : 1024;
          if(b.length-s > 2 && b[s]==(byte)'\r' && b[s+1]==(byte)'\n')
          {
            readedByte = 2;
          }
          output.write(b, s, readedByte);
          output.flush();
          s += readedByte;
        } while(s < b.length);
        // true means every byte was written; an encoding or write failure returns false, possibly
        // after part of the text was sent.
        isSend = true;
      }
      catch(UnsupportedEncodingException ex)
      {
        ex.printStackTrace();
      }
      catch(IOException ex)
      {
        ex.printStackTrace();
      }
    }
    return isSend;
  }
  
  // --------------------------------------------------------------------------
  public final boolean isReady()
  {
    // Readiness needs a connected socket and both streams, and ReceiveThread's loop runs only
    // while it holds.
    final boolean s1 = (this.socket!=null && this.socket.isConnected());
    final boolean s2 = (this.input!=null && this.output!=null);
    return (s1&&s2);
  }
  
  public final boolean resetStreams()
  {
    boolean connected = false;
    if (socket != null)
    {
      if (input != null)
      {
        try
        {
          // The receive thread is interrupted and dropped, and input with it unclosed: closing a
          // socket's stream closes the socket, on which the new streams are opened below.
          if(receiver!=null && receiver.isAlive()) receiver.interrupt();
          receiver = null;
        }
        finally
        {
          input = null;
        }
      }
      if (output != null)
      {
        try
        {
          // Flushed, not closed, for the same reason.
          output.flush();
        }
        catch (IOException e)
        {
        }
        finally
        {
          output = null;
        }
      }
      input = null;
      output = null;
      // 데이터 입, 출력 스트림을 새롭게 설정
      try
      {
        input = new BufferedInputStream(socket.getInputStream());
        if (output == null)
        {
          output = new BufferedOutputStream(socket.getOutputStream());
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        input = null;
        output = null;
      }
      // Returns true only when both new streams were obtained; on failure both stay null, so
      // isReady is false.
      if (input != null && output != null)
      {
        connected = true;
      }
    }
    return connected;
  }
  
  // --------------------------------------------------------------------------
  public final boolean connect()
  {
    // 1. 기존 연결 해제 : 소켓이 존재한다면 -> 소켓을 해제!
    if(socket!=null)
    {
      try
      {
        socket.close();
      }
      catch (IOException e)
      {
      }
    }
    socket = null;
    // 2. 서버와 연결 시도
    try
    {
      // Name lookup and connect happen here; on failure socket stays null and state becomes 9.
      socket = new Socket(InetAddress.getByName(host), port);
      socket.setTcpNoDelay(true);
      socket.setReuseAddress(false);
    }
    catch (UnknownHostException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // 3. 연결이 성공한 경우
    boolean connect = (socket!=null && socket.isConnected());
    if(connect)
    {
      try
      {
        // 4. 소켓 속성 설정
        socket.setSoTimeout(timeout);
        socket.setReceiveBufferSize(this.receiveBufferSize);
        socket.setSendBufferSize(this.sendBufferSize);
        // 5. 연결 성공 상태 설정
        state = 3;
      }
      catch(SocketException ex)
      {
        ex.printStackTrace();
        // A failure while setting socket options returns false without changing state.
        connect = false;
      }
    }
    else
    {
      // 6. 연결 오류 상태 설정
      state = 9;
    }
    return connect;
  }
  
  // --------------------------------------------------------------------------
  // Synchronized: a logout's disconnect and the receiver's, as it leaves its loop on the state it sets, run one after the other
  public final synchronized void disconnect()
  {
    // 1. 종료 상태 설정
    state = 4;
    // 2. 이전 데이터 리셋
    receivedData = false;
    // 3. 입, 출력 스트림 해제
    if(input!=null)
    {
      try 
      {
        // The receiver is interrupted before input is closed; closing the socket's stream makes a
        // read blocked in the receiver fail with an exception.
        if(receiver!=null && receiver.isAlive()) receiver.interrupt();
        receiver = null;
        input.close();
      }
      catch (IOException e)
      {
      }
      finally
      {
        input = null;
      }
    }
    if(output!=null)
    {
      try 
      {
        output.close();
      }
      catch (IOException e)
      {
      }
      finally
      {
        output= null;
      }
    }
    input  = null;
    output = null;
    // 4. 소켓 해제
    if(socket!=null)
    {
      try
      {
        socket.close();
      }
      catch (IOException e)
      {
      }
      finally
      {
        socket = null;
      }
    }
    socket = null;
    // The queue is cleared under the same lock that ReceiveThread holds while adding, so no chunk
    // is added in the middle of the clear.
    synchronized(chunks)
    {
      // 5. 데이터 리셋
      chunks.clear();
    }
  }
  
}
