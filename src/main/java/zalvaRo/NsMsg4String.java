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
public class NsMsg4String extends MessageHeader implements NsOpcode
{
    /**
     * Sends cookieName, domain, path and cookieVal as fields 1 to 4 of an NsMsg4_SSSS, in
     * constructor order. The reply is read as an int.
     */
    private final String className = "NsMsg4String";
    
    String  cookieName;
    String  domain;
    String  path;
    String  cookieVal;
    
    
    /** constructor **/
    public
    NsMsg4String(int opcode, String cookieName, String domain, String path, String cookieVal)
    {
        this.opcode = opcode;
        this.cookieName = cookieName;
        this.domain     = domain;
        this.path       = path;
        this.cookieVal  = cookieVal;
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
        // Header: the length word (20 + body), the opcode and four zero words, all little-endian.
        // For example, a 25-byte body gives a length word of 45 in a 49-byte buffer.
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
        
        // None of the four strings may be null, because the generated setters would throw
        // NullPointerException, which is not caught. An IOException returns null.
        try
        {
            output = new ByteArrayOutputStream();    
            
            /* 1.1 Prepare the object */
            NsNvmMsgDef.NsMsg4_SSSS message = NsNvmMsgDef.NsMsg4_SSSS.
                newBuilder().
                 setField1(cookieName).
                 setField2(domain).
                 setField3(path).
                 setField4(cookieVal).build();

            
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
            // messageSize counts the 20 header bytes plus the body, so the body is copied from
            // offset 20. A value under 20 throws outside the try.
            byte[] b = new byte[messageSize-MSG_BODY_START_INDEX];
            buffer.position(MSG_BODY_START_INDEX);
            buffer.get(b);
            // Position and limit are reset for reuse, and the data is kept.
            buffer.clear();
            
            NsNvmMsgDef.NsMsg1_Int field = NsNvmMsgDef.NsMsg1_Int.parseFrom(CodedInputStream.newInstance(b));
            return    field.getField1();
        }
        catch(IOException ExceptIO)
        {            
             Log.stackTraceLog(className, methodName,"","", 
             "InputOutputException - ", ExceptIO);
            // A malformed body gives -1.
            return -1;
        }
    } 
}
