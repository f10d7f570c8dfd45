/*
 * Stand-in for the IBM MQ client class com.ibm.mq.MQEnvironment (the real client needs a queue
 * manager, which no served package provides). It holds the process-wide connection settings that
 * MQQueueManager reads; the stand-in hands messages on to a JMS broker at hostname:port.
 */
package com.ibm.mq;

public class MQEnvironment {
  public static String hostname;
  public static int port;
  public static String channel;
  public static String userID;
  public static String password;
}
