/*
 * Builds an outgoing TCP message from three strings and decodes reply bodies. getHeader calls
 * createMessage, which serializes the constructor's strings as an NsMsg3_SSS protobuf, then writes
 * six little-endian ints ahead of those bytes: a length value, the opcode and four zeros.
 * getMessage and getMessageString skip the first MSG_BODY_START_INDEX bytes of a received buffer
 * and parse the remainder as a one-field int or string message. The fields set at construction are
 * the only state, read by createMessage.
 */
package zalvaRo;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pac1.Bean.Log;

/*
 * Response Header followed by User1 data
 */
public class NsMsg3String extends MessageHeader implements NsOpcode
{
    private final String className = "NsMsg3String";
    
    /**
     * These three values become protobuf fields 1, 2 and 3, in this order.
     */
    String  cookieName;
    String  domain;
    String  path;
    
    
    /** constructor **/
    public
    NsMsg3String(int opcode, String cookieName, String domain, String path)
    {
        this.opcode     = opcode;
        this.cookieName = cookieName;
        this.domain     = domain;
        this.path       = path;
    }
    
    /** This method is used to create the header and body 
     *  It will be called to send the TCP Messages **/    
    public ByteBuffer
    getHeader()
    {
        String methodName  = "getHeader";
        
        if(NSApi.javaNvmDebugLevel > 0)
        {
            Log.debugLog(className,methodName,"", "","method called");
        }
        
        /* 1. Get the byte[] for string param */
        byte[] msg               = createMessage();
               
        
        
        /* 2. create the byte Buffer with enough length*/
        int    bufferLength      = MSG_BODY_START_INDEX + msg.length + 4;
        ByteBuffer    buffer     = ByteBuffer.allocate(bufferLength);
        // This byte order governs every putInt below, so the receiver must read the header as
        // little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        
        /* 4.1 Once the byte string length is known prepare buffer */
        buffer.putInt(MSG_BODY_START_INDEX + msg.length);
        // After the length value come the opcode and four ints written as zero.
        buffer.putInt(opcode);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        
        // The serialized body starts right after the six header ints.
        buffer.put(msg);
        // rewind sets the position back to 0 for sending; the limit stays at the buffer's
        // capacity.
        buffer.rewind();
        
        return buffer;
    }
    
    /** This method is used to create the body part of the request
     *  This will be used in the getHeader() method **/
    private byte[]
    createMessage()
    {
        String methodName    = "createMessage";
        ByteArrayOutputStream output = null;
        
        if(NSApi.javaNvmDebugLevel > 0)
        {
            Log.debugLog(className,methodName,"", "","method called");
        }
        
        try
        {
            output = new ByteArrayOutputStream();    
            
            /* 1.1 Prepare the object */
            NsNvmMsgDef.NsMsg3_SSS message = NsNvmMsgDef.NsMsg3_SSS.
                newBuilder().
                 setField1(cookieName).
                 setField2(domain).
                 setField3(path).build();
            
            /* 1.2 write the object to buffer */
            message.writeTo(output);            
            
        }
        catch(IOException exceptIO)
        {
            Log.stackTraceLog(className, methodName,"","",
                "InputOutputException", exceptIO);
                 // Null tells getHeader that serialization failed.
                 return null;
        }
        
        return output.toByteArray();
    }
          
    /** This will be used to parse the reeived TCP messages **/
    public int
    getMessage(ByteBuffer buffer, int messageSize)
    {
        String methodName     = "parseMessage";

        if(NSApi.javaNvmDebugLevel > 0)
        {            
            Log.debugLog(className,methodName,"", "","method called and message size: " + messageSize);
        }
        
        /* 9. return parsed value */
        try
        {
            // messageSize counts the header too; for example, a messageSize 16 bytes larger than
            // MSG_BODY_START_INDEX gives a 16-byte body.
            byte[] b = new byte[messageSize-MSG_BODY_START_INDEX];
            buffer.position(MSG_BODY_START_INDEX);
            // Only IOException is caught, so a BufferUnderflowException from a buffer with too few
            // remaining bytes reaches the caller.
            buffer.get(b);
            // clear resets position and limit so the buffer can be refilled; its bytes are not
            // erased.
            buffer.clear();
            
            // The reply body is decoded as a single int field, whatever was sent.
            NsNvmMsgDef.NsMsg1_Int field = NsNvmMsgDef.NsMsg1_Int.parseFrom(CodedInputStream.newInstance(b));
            return    field.getField1();
        }
        catch(IOException ExceptIO)
        {            
             Log.stackTraceLog(className, methodName,"","", 
             "InputOutputException - ", ExceptIO);
            // -1 marks a body that failed to parse.
            return -1;
        }
    } 
    
    public String
    getMessageString(ByteBuffer buffer, int messageSize)
    {
        String methodName     = "parseMessage";

        if(NSApi.javaNvmDebugLevel > 0)
        {            
            Log.debugLog(className,methodName,"", "","method called");
        }
        
        /* 9. return string */
        try
            
        {
            if(NSApi.javaNvmDebugLevel > 0)
            {            
                Log.debugLog(className,methodName,"",""," message Size: " + messageSize);
            }
            
            // Same body extraction as getMessage, but the bytes are decoded as a single string
            // field.
            byte[] b = new byte[messageSize-MSG_BODY_START_INDEX];
            buffer.position(MSG_BODY_START_INDEX);
            buffer.get(b);
            buffer.clear();
            
            NsNvmMsgDef.NsMsg1_Str field = NsNvmMsgDef.NsMsg1_Str.parseFrom(CodedInputStream.newInstance(b));
            return    field.getField1();
                  
        }
        catch(IOException ExceptIO)
        {            
            // Here a parse failure is logged only when debugging is on; null is returned either
            // way.
            if(NSApi.javaNvmDebugLevel > 0)
            {
                Log.stackTraceLog(className, methodName,"","", 
                        "InputOutputException - ", ExceptIO);
            }
                return null;
        }
    } 
    
    
}
