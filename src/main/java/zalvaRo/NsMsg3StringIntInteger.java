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
public class NsMsg3StringIntInteger extends MessageHeader implements NsOpcode
{
    /**
     * Sends string, encodeFlag and size as fields 1 to 3 of an NsMsg3_SII. The reply is read only
     * as a string.
     */
    private final String className = "NsMsg3StringIntInteger";
    
    String  string;
    int     encodeFlag;
    int     size;
    
    
    /** constructor **/
    public
    NsMsg3StringIntInteger(int opcode, String string, int encodeFlag, int size)
    {
        this.opcode = opcode;
        this.string = string;
        this.encodeFlag = encodeFlag;
        this.size       = size;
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
        // Header: the length word (20 + body, not counting itself), the opcode and four zero
        // words, all little-endian. For example, an 8-byte body gives a length word of 28 in a
        // 32-byte buffer.
        ByteBuffer    buffer     = ByteBuffer.allocate(bufferLength);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        
        /* 4.1 Once the byte string length is known prepare buffer */
        buffer.putInt(MSG_BODY_START_INDEX + msg.length);
        buffer.putInt(opcode);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        
        buffer.put(msg);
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
        
        // A null string makes the generated setter throw NullPointerException, which this block
        // does not catch. An IOException returns null.
        try
        {
            output = new ByteArrayOutputStream();    
            
            /* 1.1 Prepare the object */
            NsNvmMsgDef.NsMsg3_SII message = NsNvmMsgDef.NsMsg3_SII.
                newBuilder().
                 setField1(string).
                 setField2(encodeFlag).
                 setField3(size).build();
            
            /* 1.2 write the object to buffer */
            message.writeTo(output);            
            
        }
        catch(IOException exceptIO)
        {
            Log.stackTraceLog(className, methodName,"","",
                "InputOutputException", exceptIO);
                 return null;
        }
        
        return output.toByteArray();
    }
          
    public String
    getMessageString(ByteBuffer buffer, int messageSize)
    {
        String methodName     = "getMessageString";

        if(NSApi.javaNvmDebugLevel > 0)
        {            
            Log.debugLog(className,methodName,"", "","method called and message size: " + messageSize);
        }
        
        /* 9. return string */
        try
        {
            // messageSize is the 20 header bytes plus the body, and the body is read from offset
            // 20. A value under 20 throws NegativeArraySizeException.
            byte[] b = new byte[messageSize-MSG_BODY_START_INDEX];
            buffer.position(MSG_BODY_START_INDEX);
            buffer.get(b);
            // Position and limit are reset so the caller can reuse the buffer.
            buffer.clear();
            
            NsNvmMsgDef.NsMsg1_Str field = NsNvmMsgDef.NsMsg1_Str.parseFrom(CodedInputStream.newInstance(b));
            return    field.getField1();
        }
        catch(IOException ExceptIO)
        {            
                Log.stackTraceLog(className, methodName,"","", 
                        "InputOutputException - ", ExceptIO);
                // A parse failure returns null.
                return    null;
        }
    } 
}
