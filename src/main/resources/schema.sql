-- The database schema (MariaDB/MySQL, database duckbd): every table the code reads, columns as the
-- code names them. Sample rows are test data (src/test/resources).

-- AceStream and Online lists (helpers.DataLoadTask): one table per list, columns after the item
-- fields (com.taltedor.duckvision.items).
CREATE TABLE IF NOT EXISTS ace_eventos (
  name VARCHAR(255) NOT NULL,
  dateTime VARCHAR(64) NOT NULL,
  `group` VARCHAR(255) NOT NULL,
  country VARCHAR(255) NOT NULL,
  channels TEXT NOT NULL
);
CREATE TABLE IF NOT EXISTS ace_canales (
  name VARCHAR(255) NOT NULL,
  code VARCHAR(1024) NOT NULL
);
CREATE TABLE IF NOT EXISTS ace_canales2 (
  name VARCHAR(255) NOT NULL,
  codes TEXT NOT NULL
);
CREATE TABLE IF NOT EXISTS ace_codigos (
  name VARCHAR(255) NOT NULL,
  code VARCHAR(1024) NOT NULL
);
CREATE TABLE IF NOT EXISTS online_canales (
  name VARCHAR(255) NOT NULL,
  url VARCHAR(1024) NOT NULL
);
