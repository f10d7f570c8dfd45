DROP FUNCTION IF EXISTS add_visit(int);
DROP PROCEDURE IF EXISTS touch(int);
DROP TABLE IF EXISTS accounts;
CREATE TABLE accounts (id int PRIMARY KEY, name varchar(40), balance bigint, opened date, updated timestamp, note varchar(40), visits int NOT NULL DEFAULT 0);
INSERT INTO accounts (id, name, balance) VALUES (1, 'alice', 100), (2, 'bob', 200), (3, 'carol', 300);
CREATE FUNCTION add_visit(acc int) RETURNS int AS 'UPDATE accounts SET visits = visits + 1 WHERE id = acc RETURNING visits' LANGUAGE sql;
CREATE PROCEDURE touch(acc int) AS 'UPDATE accounts SET visits = visits + 1 WHERE id = acc' LANGUAGE sql;
