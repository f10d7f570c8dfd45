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
public class NsMsg3StringStringInt extends MessageHeader implements NsOpcode
{
    /**
     * Sends paramName, paramValue and encodeFlag in an NsMsg3_SSI. Replies are read as an int or a
     * string.
     */
    private final String className = "NsMsg3StringStringInt";
    
    String paramValue;
    String paramName;
    int    encodeFlag;
    
    /** constructor **/
    public
    NsMsg3StringStringInt(int opcode, String paramValue, String paramName, int encodeFlag)
    {
        this.opcode = opcode;
        this.paramValue = paramValue;
        this.paramName  = paramName;
        this.encodeFlag = encodeFlag;
       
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
        // words, little-endian. For example, a 20-byte body gives a length word of 40 in a 44-byte
        // buffer.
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
        
        // Field 1 carries paramName and field 2 carries paramValue, which is the reverse of the
        // constructor's argument order. A null string makes the setter throw NullPointerException,
        // which is not caught.
        try
        {
            output = new ByteArrayOutputStream();    
            
            /* 1.1 Prepare the object */
            NsNvmMsgDef.NsMsg3_SSI message = NsNvmMsgDef.NsMsg3_SSI.
                newBuilder().
                 setField1(paramName).
                 setField2(paramValue).
                 setField3(encodeFlag).build();
            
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
            // The body starts at offset 20, and messageSize includes those 20 header bytes. A
            // messageSize below 20 throws NegativeArraySizeException.
            byte[] b = new byte[messageSize-MSG_BODY_START_INDEX];
            buffer.position(MSG_BODY_START_INDEX);
            buffer.get(b);
            // clear only resets position and limit so the caller can reuse the buffer.
            buffer.clear();
            
            NsNvmMsgDef.NsMsg1_Int field = NsNvmMsgDef.NsMsg1_Int.parseFrom(CodedInputStream.newInstance(b));
            return    field.getField1();
        }
        catch(IOException ExceptIO)
        {            
             Log.stackTraceLog(className, methodName,"","", 
             "InputOutputException - ", ExceptIO);
            // A parse failure returns -1.
            return -1;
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
                // A string reply that fails to parse returns null.
                return null;
        }
    } 
}
