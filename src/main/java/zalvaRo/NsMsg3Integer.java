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
public class NsMsg3Integer extends MessageHeader implements NsOpcode
{
    /**
     * Builds a request whose body is an NsMsg3_III carrying mode, value1 and value2 as fields 1 to
     * 3. Replies can be read as an int, a string or a whole NsMsg3_III. This name is only the tag
     * passed to Log.
     */
    private final String className = "NsMsg3Integer";
    private  int    mode;
    private  int    value1;
    private  int    value2;
    
    /** constructor **/
    public
    NsMsg3Integer(int opcode, int mode, int value1, int value2)
    {
        // opcode is the inherited header field that getHeader writes as the second header word.
        this.opcode = opcode;
        this.mode   = mode;
        this.value1 = value1;
        this.value2 = value2;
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
        
        /* 1. Get the serialized message body */
        byte[] msg               = createMessage();
        
        /* 2. create the byte Buffer with enough length*/
        int    bufferLength      = MSG_BODY_START_INDEX + msg.length + 4;
        // The frame header is six ints (24 bytes): a length word, the opcode and four reserved
        // zero words. The length word counts 20 + body and leaves itself out, so a capacity of 20
        // + body + 4 is filled exactly. For example, a 10-byte body gives a length word of 30 in a
        // 34-byte buffer.
        ByteBuffer    buffer     = ByteBuffer.allocate(bufferLength);
        // The order has to be set before the first putInt, because every header word is written in
        // little-endian order.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        
        /* 4.1 Once the byte string length is known prepare buffer */
        buffer.putInt(MSG_BODY_START_INDEX + msg.length);
        buffer.putInt(opcode);
        // The four reserved words are always zero on send.
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        
        buffer.put(msg);
        // rewind moves position back to 0 and keeps limit at capacity, so the caller gets the
        // whole frame starting at the length word.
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
        
        // Returns null if writeTo throws IOException. No other exception is caught here.
        try
        {
            output = new ByteArrayOutputStream();    
            
            /* 1.1 Prepare the object */
            NsNvmMsgDef.NsMsg3_III message = NsNvmMsgDef.NsMsg3_III.
                newBuilder().
                 setField1(mode).
                 setField2(value1).
                 setField3(value2).
                build();
            /* 1.2 write the object to buffer */
            message.writeTo(output);            
            
        }
        catch(IOException NoSuchAlgorithmException)
        {
            Log.stackTraceLog(className, methodName,"","",
                    "InputOutputException", NoSuchAlgorithmException);
            return null;
        }
        
        return output.toByteArray();
    }
          
    /** This will be used to parse the reeived TCP messages **/
    public int
    getMessage(ByteBuffer buffer, int messageSize)
    {
        String methodName     = "getMessage";

        if(NSApi.javaNvmDebugLevel > 0)
        {            
            Log.debugLog(className,methodName,"", "","method called and message size: " + messageSize);
        }
        
        /* 9. return parsed value */
        try
        {
            // messageSize counts 20 header bytes (the opcode and four reserved words, with no
            // length word) plus the body, so the body starts at offset 20. A messageSize below 20
            // throws NegativeArraySizeException, and fewer remaining bytes throw
            // BufferUnderflowException. Neither is caught.
            byte[] b = new byte[messageSize-MSG_BODY_START_INDEX];
            buffer.position(MSG_BODY_START_INDEX);
            buffer.get(b);
            // clear resets position and limit for reuse by the caller. The bytes stay in place.
            buffer.clear();
            
            NsNvmMsgDef.NsMsg1_Int field = NsNvmMsgDef.NsMsg1_Int.parseFrom(CodedInputStream.newInstance(b));
            return    field.getField1();
        }
        catch(IOException ExceptIO)
        {            
            Log.stackTraceLog(className, methodName,"","", 
                    "InputOutputException - ", ExceptIO);
            // A malformed body raises InvalidProtocolBufferException, which is an IOException and
            // ends here as -1.
            return	-1;
        }
    }    
    
    /** This will be used to parse the reeived TCP messages **/
    public String
    getMessageString(ByteBuffer buffer, int messageSize)
    {
        String methodName     = "getMessage";

        if(NSApi.javaNvmDebugLevel > 0)
        {            
            Log.debugLog(className,methodName,"", "","method called and message size: " + messageSize);
        }
        
        /* 9. return string */
        try
        {
            byte[] b = new byte[messageSize-MSG_BODY_START_INDEX];
            buffer.position(MSG_BODY_START_INDEX);
            buffer.get(b);
            buffer.clear();
            
            NsNvmMsgDef.NsMsg1_Str field = NsNvmMsgDef.NsMsg1_Str.parseFrom(CodedInputStream.newInstance(b));
            return    field.getField1();
        }
        catch(IOException ExceptIO)
        {            
            Log.stackTraceLog(className, methodName,"","", 
                    "InputOutputException - ", ExceptIO);
            // A reply that fails to parse returns null.
            return	null;
        }
    }   
    
    /** This will be used to parse the reeived TCP messages **/
    public NsNvmMsgDef.NsMsg3_III
    getMessageObject(ByteBuffer buffer, int messageSize)
    {
        String methodName     = "getMessage";

        if(NSApi.javaNvmDebugLevel > 0)
        {            
            Log.debugLog(className,methodName,"", "","method called and message size: " + messageSize);
        }
        
        /* 9. return parsed message */
        try
        {
            // Same body layout as getMessage, but the whole three-field reply is returned.
            byte[] b = new byte[messageSize-MSG_BODY_START_INDEX];
            buffer.position(MSG_BODY_START_INDEX);
            buffer.get(b);
            buffer.clear();
            
            return NsNvmMsgDef.NsMsg3_III.parseFrom(CodedInputStream.newInstance(b));
        }
        catch(IOException ExceptIO)
        {            
            Log.stackTraceLog(className, methodName,"","", 
                    "InputOutputException - ", ExceptIO);
            return    null;
        }
    } 
    
    
}
