/*
 * Stand-in for the IBM MQ client class com.ibm.mq.MQGetMessageOptions: the get options; a get
 * waits up to waitInterval milliseconds for a message.
 */
package com.ibm.mq;

public class MQGetMessageOptions {
  public int options;
  public int waitInterval = 1000;
}
