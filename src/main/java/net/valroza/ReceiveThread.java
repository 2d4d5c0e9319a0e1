/*
 * Receive loop for a SocketConnection. While the connection is ready it reads length-framed
 * packets, unwraps gzip-compressed ones, and queues each non-empty payload in the connection's
 * chunks, starting a MessageProcessor on the listener when none is alive to drain them. A read
 * error, end of stream or empty payload sets a state code and ends the loop. Unless EnumInts.same
 * matches that state with 4, the state is mapped to one for a ConnectionCheckTask, which a
 * one-shot timer runs after 500 ms. The thread then calls disconnect.
 */
package net.valroza;

import androidx.fragment.app.EnumInts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

import app.stream.ConnectionCheckTask;
import app.stream.MessageProcessor;

/**
 * 수신을 위한 소켓 쓰레드
 */
public final class ReceiveThread extends Thread
{
  public final SocketConnection connection;
  
  public ReceiveThread(SocketConnection connection)
  {
    super("tcpRecv32Thread");
    this.connection = connection;
  }
  
  @Override
  public final void run()
  {
    while(connection.isReady())
    {
      byte[] content;
      try
      {
        content = connection.readPacket();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
        // A read failure ends the loop with state 6, the same code a null packet gives once data
        // has arrived.
        connection.state = 6;
        break;
      }
      if(content == null)
      {
        // readPacket returns null at end of stream or on a zero length; before any payload has
        // arrived this gives state 5, afterwards 6.
        connection.state = (connection.receivedData) ? 6 : 5;
        break;
      }
      if (content.length > 0)
      {
        // Decompress
        if ((content.length > 3) && (content[0] == 90 && content[1] == 57 && content[2] == 57))
        {
          GZIPInputStream gis = null;  
          try
          {
            // A payload longer than three bytes that starts with this three-byte marker carries
            // gzip data after the marker; for example, a 203-byte packet is inflated from its last
            // 200 bytes.
            gis = new GZIPInputStream(new ByteArrayInputStream(Arrays.copyOfRange(content, 3, content.length)));
            byte[] buf = new byte[1024]; 
            int len = 0; 
            ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
            while ((len = gis.read(buf, 0, buf.length)) != -1) 
            { 
              baos.write(buf, 0, len); 
            } 
            baos.flush();
            content = baos.toByteArray(); 
          } 
          catch (IOException e)
          {
            e.printStackTrace();
            // A corrupt compressed stream yields null, which falls through to state 7 and ends the
            // loop.
            content = null;
          }
          finally
          {
            if (gis != null)
            {
              try
              {
                gis.close();
              }
              catch (IOException e)
              {
                // nothing
              }
            }
          }
        }
      }
      else
      {
        content = null;
      }
      // save data..
      if (content != null && content.length > 0)
      {
        if(!connection.receivedData)
        {
          connection.receivedData = true;
        }
        if(connection.chunks == null)
        {
          connection.chunks = new ArrayList();
        }
        // The add and the check for a running processor hold the queue's lock, as the processor's removal and its
        // exit on an empty queue do: else a chunk can be lost, or wait for the next one with no processor to take it.
        synchronized (connection.chunks)
        {
          if (content.length > 0)
          {
            connection.chunks.add(content);
          }
          // With a listener set, a new processor is started only when none exists or the last one
          // has exited; a live processor keeps draining the shared queue.
          if(connection.listener != null)
          {
            // 리스너는 나름대로 쓰레드를 가지고 동작되고 있음
            if(connection.listener.cancelOrder == null || (connection.listener.cancelOrder!=null && connection.listener.cancelOrder.isAlive() != true) )
            {
              if(connection.listener.cancelOrder!=null && connection.listener.cancelOrder.isAlive()) connection.listener.cancelOrder.interrupt();
              connection.listener.cancelOrder = null;
              connection.listener.cancelOrder = new MessageProcessor(connection.listener);
              connection.listener.cancelOrder.start();
            }
          }
        }
      }
      else
      {
        connection.state = 7;
        break;
      }
    }
    // 종료 상태에 따라 연결 점검 작업을 예약
    if(!EnumInts.same(connection.state, 4))
    {
      if(connection.listener!=null)
      {
        int state = 7;
        // Examples of the mapping: ordinals 0 to 3 give 1, which schedules nothing; 5 or 6 give 5;
        // 10 keeps 7; anything unlisted, including 7, gives 19.
        switch(EnumInts.ordinal(connection.state))
        {
        case 0:
        case 1:
        case 2:
        case 3:
          state = 1;
          break;
        case 5:
        case 6:
          state = 5;
          break;
        case 8:
          state = 11;
          break;
        case 9:
          state = 12;
          break;
        case 10:
          break;
        case 11:
          state = 8;
          break;
        default:
          state = 19;
          break;
        }
        if(state != 1)
        {
          final Timer timer = new Timer();
          final ConnectionCheckTask checkTask = new ConnectionCheckTask(connection.listener, connection.listener, state);
          timer.schedule(new TimerTask()
          {
            @Override
            public void run()
            {
              try
              {
                checkTask.run();
              }
              finally
              {
                // The timer is cancelled in finally so that its thread ends even if the check task
                // throws.
                timer.cancel();
              }
            }
          }, 500L);
        }
      }
    }

    connection.disconnect();
  }
}
