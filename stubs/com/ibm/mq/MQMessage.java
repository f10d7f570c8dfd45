/*
 * Stand-in for the IBM MQ client class com.ibm.mq.MQMessage: a message body with its format and
 * persistence, written and read as a string.
 */
package com.ibm.mq;

public class MQMessage {
  public String format = "        ";
  public int persistence = 1;
  StringBuilder body = new StringBuilder();
  private int readPos;

  public void clearMessage() {
    body.setLength(0);
    readPos = 0;
  }

  public void writeString(String s) {
    body.append(s);
  }

  public int getMessageLength() {
    return body.length();
  }

  public String readString(int length) throws java.io.EOFException {
    if (readPos + length > body.length())
      throw new java.io.EOFException("MQMessage: " + length + " characters asked, " + (body.length() - readPos) + " left");
    String s = body.substring(readPos, readPos + length);
    readPos += length;
    return s;
  }
}
