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
public class NsMsg3StringIntString extends MessageHeader implements NsOpcode
{
    /**
     * Sends txName, status and endName as fields 1 to 3 of an NsMsg3_SIS. The int reply is read
     * through updateHeader.
     */
    private final String className = "NsMsg3StringIntString";
    
    String txName;
    int    status;
    String endName;
        
    
    /** constructor **/
    public
    NsMsg3StringIntString(int opcode, String txName, int status, String endName)
    {
        this.opcode = opcode;
        this.txName = txName;
        this.status = status;
        this.endName = endName;
       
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
        // Header: the length word (20 + body), the opcode and four zero words, little-endian. For
        // example, a 12-byte body gives a length word of 32 in a 36-byte buffer.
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
        
        // Generated setters reject a null txName or endName with NullPointerException, which is
        // not caught. An IOException returns null.
        try
        {
            output = new ByteArrayOutputStream();    
            
            /* 1.1 Prepare the object */
            NsNvmMsgDef.NsMsg3_SIS message = NsNvmMsgDef.NsMsg3_SIS.
                newBuilder().
                 setField1(txName).
                 setField2(status).
                 setField3(endName).build();
            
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
    updateHeader(ByteBuffer buffer, int messageSize)
    {
        // The received buffer starts at the opcode, not at a length word. Offsets 0, 4, 8, 12 and
        // 16 hold the opcode and four reserved words. These absolute gets leave position untouched
        // and use whatever byte order the caller set on the buffer. The received opcode replaces
        // this object's opcode.
        String methodName     = "updateHeader";

        if(NSApi.javaNvmDebugLevel > 0)
        {            
            Log.debugLog(className,methodName,"", "","method called");
        }
        
        /* 7.1 Store opcode in Message header class */
        opcode = buffer.getInt(MSG_OPCODE_INDEX);
        
        /* 7.2 Store reserved words */
        future[0] = buffer.getInt(MSG_HDR_FUTURE1_INDEX);
        future[1] = buffer.getInt(MSG_HDR_FUTURE2_INDEX);
        future[2] = buffer.getInt(MSG_HDR_FUTURE3_INDEX);
        future[3] = buffer.getInt(MSG_HDR_FUTURE4_INDEX);
        
        // Parses the body that follows the 20 header bytes and returns its int, or -1 on failure.
        return parseMessage(buffer, messageSize);
    }  
    
    /** This will be used to parse the reeived TCP messages **/
    private int
    parseMessage(ByteBuffer buffer, int messageSize)
    {
        String methodName     = "parseMessage";

        if(NSApi.javaNvmDebugLevel > 0)
        {            
            Log.debugLog(className,methodName,"", "","method called and message size: " + messageSize);
        }
        
        /* 9. return parsed value */
        try
        {
            // A messageSize under 20 throws NegativeArraySizeException outside the catch.
            byte[] b = new byte[messageSize-MSG_BODY_START_INDEX];
            buffer.position(MSG_BODY_START_INDEX);
            buffer.get(b);
            // Resets position and limit for the caller. The contents are unchanged.
            buffer.clear();
            
            NsNvmMsgDef.NsMsg1_Int field = NsNvmMsgDef.NsMsg1_Int.parseFrom(CodedInputStream.newInstance(b));
            return    field.getField1();
        }
        catch(IOException ExceptIO)
        {            
             Log.stackTraceLog(className, methodName,"","", 
             "InputOutputException - ", ExceptIO);
            return -1;
        }
    } 
}
