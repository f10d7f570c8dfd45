/*
 * Stand-in for the RDT module's main class, which NSApi loads by name to drive a browser or a
 * device. The module is a renderer/device driver and is not rebuilt: this plain stand-in drives no
 * browser. It records each action of a user thread and answers from what it recorded: a page is
 * started on the engine (ns_start_page) when it is opened, clicked or typed into; an element is
 * found once it was clicked or typed into; a page opened from a URL that is not http(s) fails
 * (status 1); the page info of a page has its status and the time since it was opened.
 */
package com.cavisson.rdt;

import com.cavisson.rdt.conf.RDTTestConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import zalvaRo.NSApi;

public class RDTMain {
  /** One user thread's session: NSApi makes new instances of this class as it goes. */
  static class Session {
    RDTTestConfig config;
    NSApi api;
    final Map<Integer, long[]> pages = new HashMap<>(); // pageId -> {start millis, status}
    final Map<String, String> elements = new HashMap<>();
    final List<String> actions = new ArrayList<>();
    final Object driver = "stand-in driver";
  }

  private static final ThreadLocal<Session> session = ThreadLocal.withInitial(Session::new);
  /** Drivers quit through ns_quit_browser_driver, in order. */
  public static final List<Object> quitDrivers = new ArrayList<>();

  public Object init_rdt_session(RDTTestConfig config, NSApi api) {
    session.remove();
    session.get().config = config;
    session.get().api = api;
    return this;
  }

  private void page(int pageId, int status, String action) {
    Session s = session.get();
    s.actions.add(action);
    s.pages.put(pageId, new long[] {System.currentTimeMillis(), status});
    s.api.ns_start_page(pageId);
  }

  public void ns_launch_app(int pageId, String configurationParams, String[] args) {
    page(pageId, 0, "launch " + configurationParams);
  }

  public void ns_open_url(int pageId, String url, String[] testConf) {
    page(pageId, url.matches("https?://.+") ? 0 : 1, "open " + url);
  }

  public void ns_click(int pageId, String element, String[] index) {
    session.get().elements.putIfAbsent(element, "");
    page(pageId, 0, "click " + element);
  }

  public void ns_send_keys(int pageId, String element, String[] keys) {
    session.get().elements.put(element, String.join("", keys));
    page(pageId, 0, "keys " + element);
  }

  private void action(String name, int pageId, String arg, String[] more) {
    session.get().actions.add(name + " " + pageId + " " + arg + " " + String.join(",", more));
  }

  public void ns_swipe(int pageId, String element, String[] coordinates) {
    action("swipe", pageId, element, coordinates);
  }

  public void ns_scroll(int pageId, String angle, String[] distance) {
    action("scroll", pageId, angle, distance);
  }

  public void ns_switch_to_portrait(int pageId, String orientation, String[] duration) {
    action("portrait", pageId, orientation, duration);
  }

  public void ns_switch_to_landscape(int pageId, String orientation, String[] duration) {
    action("landscape", pageId, orientation, duration);
  }

  public void ns_hide_keyboard(int pageId, String strategy, String[] keyName) {
    action("hide keyboard", pageId, strategy, keyName);
  }

  public void ns_navigate_back(int pageId, String element, String[] coordinates) {
    action("back", pageId, element, coordinates);
  }

  public Boolean ns_waitfor_element(String[] element) {
    return session.get().elements.containsKey(element[0]);
  }

  /** The text typed into the element ("" for one only clicked), or null for an unknown one. */
  public Object ns_find_element(String[] element) {
    return session.get().elements.get(element[0]);
  }

  public Object ns_get_driver() {
    return session.get().driver;
  }

  /** Passes when the element named by the condition was found; else throws AssertionError. */
  public String ns_assert(String assertionName, String[] condition) {
    if (!session.get().elements.containsKey(condition[0]))
      throw new AssertionError("assertion " + assertionName + " failed: no element " + condition[0]);
    return "assertion " + assertionName + " passed";
  }

  public Object[] getPageInfoForEndPage(int pageId) {
    Session s = session.get();
    long[] page = s.pages.get(pageId);
    if (page == null)
      return null;
    double loadTime = (System.currentTimeMillis() - page[0]) / 1000.0;
    return new Object[] {(int) page[1], loadTime, "0", s.config.autoPageDetection, s.config.stopOnFailAssertion};
  }

  public Object ns_get_remote_debug_driver(String hostWithPort) {
    return "remote driver at " + hostWithPort;
  }

  public void ns_quit_browser_driver(Object driver) {
    synchronized (quitDrivers) {
      quitDrivers.add(driver);
    }
  }

  /** Closes the browser; the pages stay until the engine has ended them. */
  public void exit_rdt_session() {
    session.get().elements.clear();
    session.get().actions.add("exit");
  }
}
