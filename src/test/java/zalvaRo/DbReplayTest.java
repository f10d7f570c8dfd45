package zalvaRo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import org.junit.jupiter.api.Test;
import scripts.Results;

/** Database replay through the program, the stand-in engine and PostgreSQL (sample/db/setup.sh). */
class DbReplayTest {

  static Connection connect() throws Exception {
    return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/replay", "replay", "replay");
  }

  @Test
  @SuppressWarnings("unchecked")
  void replaysTheSampleList() throws Exception {
    try (Connection c = connect(); Statement s = c.createStatement()) {
      for (String sql : Files.readString(Paths.get("sample/db/schema.sql")).split(";\n"))
        s.execute(sql);
    }
    List<String> lines = NJVMTest.run("scripts.DbReplayFlow", 1, "stubs/standin/db_queries");
    List<Object[]> r = (List<Object[]>) Results.values.get("replay");
    int[] statuses = r.stream().mapToInt(x -> (Integer) x[1]).toArray();
    assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 1, 3, 0, 0, 0}, statuses, lines.toString());
    assertEquals("pool name not found for nopool", r.get(6)[2]);
    assertTrue(((String) r.get(7)[2]).contains("no_such_table"));
    assertTrue(lines.contains("1085 {1=6, 2=1, 3=pool name not found for nopool}"), lines.toString());

    try (Connection c = connect(); Statement s = c.createStatement();
        ResultSet rs = s.executeQuery("SELECT id, name, visits, balance, opened, updated, note FROM accounts ORDER BY id")) {
      rs.next();
      assertEquals("alice", rs.getString("name"));
      assertEquals(2, rs.getInt("visits"), "plain update and the procedure call ran; the status-0 DELETE was dropped");
      rs.next();
      assertEquals("bobby", rs.getString("name"), "prepared update with a string and an int bind");
      assertEquals(1, rs.getInt("visits"), "callable statement ran");
      rs.next();
      assertEquals(9000000000L, rs.getLong("balance"), "long bind");
      assertEquals("2025-12-31", rs.getString("opened"), "date bind");
      assertEquals("2025-12-31 12:30:00", rs.getString("updated"), "timestamp bind, 24-hour");
      assertNull(rs.getString("note"), "null bind");
    }
  }

  @Test
  void anExhaustedPoolGivesUpAfterMaxWait() throws Exception {
    JDBCPool pool = new JDBCPool();
    pool.setDriverClassName("org.postgresql.Driver");
    pool.setUrl("jdbc:postgresql://127.0.0.1:5432/replay");
    pool.setUserName("replay");
    pool.setPassword("replay");
    pool.setInitialSize(1);
    pool.setMaxActive(1);
    pool.setAcquireIncrement(1);
    pool.setMaxWait(1000);
    pool.initJDBCPool();
    try (Connection held = pool.getConnection()) {
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> assertThrows(SQLException.class, pool::getConnection));
    }
  }
}
