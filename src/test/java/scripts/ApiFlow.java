/*
 * Runs one fixed sequence of engine calls inside a script session, chosen by the area setting, and
 * records each call's return value under a short name through Results.put. That method stores the
 * value in Results.values, with null turned into the string "null", and prints it. A test sets the
 * area, runs the script, then reads the named values back. Calls in each area run in source order,
 * so a value read after a set call reflects that call within the same session.
 */
package scripts;

import static scripts.Results.put;

import zalvaRo.NSApi;
import zalvaRo.NsFlow;

/** One engine call after another, of the area the test names (settings: area). */
public class ApiFlow implements NsFlow {
  public int execute(NSApi api) throws Exception {
    // The area is read from settings at call time. If it is missing, get returns null and
    // switching on a null String throws NullPointerException before anything is recorded. An area
    // that matches no case records nothing, and the script still returns 0.
    switch (Results.settings.get("area")) {
      case "pages":
        put("web_url", api.ns_web_url(5));
        put("think", api.ns_page_think_time(0.01));
        put("page_status", api.ns_get_page_status());
        put("jrmi_page", api.ns_jrmi_page(7));
        put("jrmi_start", api.ns_jrmi_sub_step_start(7));
        put("jrmi_end", api.ns_jrmi_sub_step_end("lookup", 0));
        put("click", api.ns_click_api(1, 10));
        put("tab", api.ns_tab_action(1, 0));
        // These getters run after the page, JRMI, click and tab calls above in the same session,
        // so their recorded values are whatever the engine gives at that point.
        put("body", api.ns_url_get_body_msg());
        put("body_size", api.ns_url_get_body_size());
        put("hdr_size", api.ns_url_get_hdr_size());
        put("resp_size", api.ns_url_get_resp_size());
        put("http_status", api.ns_url_get_http_status_code());
        put("redirect", api.ns_get_redirect_url());
        put("link_hdr", api.ns_get_link_hdr_value());
        // The referer is set before it is read back, so the test can compare referer with the URL
        // passed here.
        put("set_referer", api.ns_set_referer("http://127.0.0.1/home"));
        put("referer", api.ns_get_referer());
        break;
      case "transactions":
        put("start", api.ns_start_transaction("T1"));
        // Puts a known 20 ms pause between the start and the end of T1, which the time recorded
        // for T1 can be checked against.
        Thread.sleep(20);
        put("end", api.ns_end_transaction("T1", 0));
        put("time", api.ns_get_transaction_time("T1"));
        // The status is set to 3 and then read back by the same name, so status can be compared
        // with set_status.
        put("set_status", api.ns_set_tx_status("T1", 3));
        put("status", api.ns_get_tx_status("T1"));
        // T2's start result is not recorded. Its end call renames it T2b, so its status is read
        // under T2b and not under T2.
        api.ns_start_transaction("T2");
        put("end_as", api.ns_end_transaction_as("T2", 2, "T2b"));
        put("status_as", api.ns_get_tx_status("T2b"));
        put("start_ex", api.ns_start_transaction_ex("T3"));
        put("end_ex", api.ns_end_transaction_ex("T3", 0));
        // The same renaming pattern as T2, using the _ex start and end variants: T4 is ended as
        // T4b and read back under T4b.
        api.ns_start_transaction_ex("T4");
        put("end_as_ex", api.ns_end_transaction_as_ex("T4", 1, "T4b"));
        put("status_as_ex", api.ns_get_tx_status("T4b"));
        break;
      case "values":
        put("save", api.ns_save_string("user", "alice"));
        put("eval", api.ns_eval_string("{user}"));
        // The buffer starts empty and is handed to the search call. Only its content after the
        // call is recorded, and the call's return value is dropped.
        StringBuffer tail = new StringBuffer();
        api.ns_save_searched_string(1, "user", 0, tail, "a", "", 1, 0, 0);
        put("searched_tail", tail.toString());
        // Each int and double value is set and then read back under the same name, so get_int and
        // get_double can be checked against 42 and 2.5.
        put("set_int", api.ns_set_int_val("count", 42));
        put("get_int", api.ns_get_int_val("count"));
        put("set_double", api.ns_set_double_val("ratio", 2.5));
        put("get_double", api.ns_get_double_val("ratio"));
        put("advance", api.ns_advance_param("cities"));
        put("arr_len", api.ns_paramarr_len("cities"));
        put("arr_idx", api.ns_paramarr_idx("cities", 2));
        put("arr_random", api.ns_paramarr_random("cities"));
        put("param_val", api.ns_get_param_val("sheet", "Paris", 2));
        put("from_file", api.ns_save_value_from_file("values.txt", "key"));
        put("data_var", api.ns_save_data_var("vec", 1, "data"));
        put("data_eval", api.ns_save_data_eval("vec", 1, "{user}"));
        put("data_ex", api.ns_save_data_ex("event", 2, "index"));
        put("binary", api.ns_save_binary_val("abc", "bin", 3));
        put("replace", api.ns_replace("user", "ali", "ALI"));
        put("xml_replace", api.ns_xml_replace("user", "ali", "ALI", "0"));
        put("compress", api.ns_eval_compress_param("zip", "text"));
        put("decompress", api.ns_eval_decompress_param("zip", "text"));
        // The return value of this call is not recorded.
        api.ns_save_command_output_in_param("out", "echo hi");
        // This second search passes a buffer preset to "found" and, unlike the first, records the
        // call's return value rather than the buffer.
        put("searched", api.ns_save_searched_string(1, "user", 1, new StringBuffer("found"), "<", ">", 1, 0, 0));
        break;
      case "cookies":
        put("set_ex", api.ns_set_cookie_val_ex("sid", "s1", "127.0.0.1", "/"));
        put("get_ex", api.ns_get_cookie_val_ex("sid", "127.0.0.1", "/"));
        put("add_ex", api.ns_add_cookie_val_ex("lang", "en", "127.0.0.1", "/"));
        put("all", api.ns_get_all_cookies("; ", 0));
        put("set_val", api.ns_set_cookie_val(3, "a=b"));
        put("add_cookies", api.ns_add_cookies("c=d"));
        // The removal and the cleanup are each followed by a read of a cookie, lang and then sid,
        // so the test can see whether each is gone.
        put("remove", api.ns_remove_cookie("lang", "127.0.0.1", "/", "http://127.0.0.1/"));
        put("after_remove", api.ns_get_cookie_val_ex("lang", "127.0.0.1", "/"));
        put("cleanup", api.ns_cleanup_cookies());
        put("after_cleanup", api.ns_get_cookie_val_ex("sid", "127.0.0.1", "/"));
        // The set call's result is dropped; only the value read back on the next line is recorded.
        api.ns_set_cookies_disallowed(1);
        put("disallowed", api.ns_get_cookies_disallowed());
        put("auto_mode", api.ns_get_auto_cookie_mode());
        put("add_header", api.ns_web_add_header("X-A", "1", 0));
        put("add_auto", api.ns_web_add_auto_header("X-B", "2", 0));
        put("remove_auto", api.ns_web_remove_auto_header("X-B", 0));
        put("cleanup_auto", api.ns_web_cleanup_auto_headers());
        put("form_body", api.ns_set_form_body_ex("a=1&b=2", "&"));
        break;
      case "session":
        put("ip", api.ns_get_user_ip());
        // The keep-alive time and the user-agent string are set without recording the result, then
        // read back so the recorded value can be compared with 30 and agent/2.
        api.ns_set_ka_time(30);
        put("ka", api.ns_get_ka_time());
        api.ns_set_ua_string("agent/2");
        put("ua", api.ns_get_ua_string("ua", 0));
        put("rampdown", api.ns_is_rampdown_user());
        put("phase_name", api.ns_get_schedule_phase_name());
        put("phase_type", api.ns_get_schedule_phase_type());
        put("machine", api.ns_get_machine_type());
        put("host_name", api.ns_get_host_name());
        put("host_id", api.ns_get_host_id());
        put("replay_page", api.ns_get_replay_page());
        put("flow_count", api.update_user_flow_count(3));
        put("rbu_settings", api.get_rbu_settings(1));
        // The return values of these last two session calls are not recorded.
        api.ns_send_rbu_stats("stats");
        api.ns_rbu_mode(1);
        break;
      case "timers":
        // first calls of the session: their replies are decoded by objects no earlier request made
        put("soap_on", api.ns_enable_soap_ws_security());
        // The disable call comes right after the enable, so the two recorded results show both
        // switches in one session.
        put("soap_off", api.ns_disable_soap_ws_security());
        put("timer_start", api.ns_start_timer("t"));
        put("timer_end", api.ns_end_timer("t"));
        put("partition", api.ns_get_current_partition());
        put("data_point", api.ns_user_data_point("dp", 1.5));
        put("log_string", api.ns_log_string(1, "text"));
        put("log_event", api.ns_log_event(1, "event"));
        put("sync", api.ns_sync_point("meet"));
        put("save_url", api.ns_setup_save_url(1, 1, "100"));
        put("server_mapping", api.ns_force_server_mapping("a:b", "lo"));
        put("ssl", api.ns_set_ssl_settings("key.pem", "HIGH"));
        put("unset_ssl", api.ns_unset_ssl_settings());
        put("checksum", api.ns_validate_response_checksum("body", "X-Sum"));
        put("reply_size", api.ns_check_reply_size(10, 1, 100));
        break;
      case "websockets":
        put("send", api.ns_web_websocket_send(1));
        put("check", api.ns_web_websocket_check("a", "b", 10));
        put("search", api.ns_web_websocket_search("a", "data", "b"));
        put("read", api.ns_web_websocket_read(100, 10, 0));
        put("close", api.ns_web_websocket_close(1));
        put("sockjs", api.ns_sockjs_close(1));
        break;
    }
    // The script returns 0 whenever it ends normally; the results reach the test only through
    // Results.values.
    return 0;
  }
}
