package scripts;

import java.util.ArrayList;
import java.util.List;
import zalvaRo.NSApi;
import zalvaRo.NsFlow;

/** Replays the recorded queries the engine hands out, and reports each back. */
public class DbReplayFlow implements NsFlow {
  public int execute(NSApi api) throws Exception {
    List<Object[]> results = new ArrayList<>();
    for (int i = 0; i < 11; i++) {
      Object[] r = api.ns_db_replay_query();
      api.ns_db_replay_query_end((Integer) r[0], (Integer) r[1], (String) r[2]);
      results.add(r);
    }
    Results.values.put("replay", results);
    return 0;
  }
}
