-- The database schema (MariaDB/MySQL, database duckbd): every table the code reads, columns as the
-- code names them. Sample rows are test data (src/test/resources).

-- Earlier version (AceActivity, internoActivity, InLiveActivity, NotificationService)
CREATE TABLE IF NOT EXISTS canales (
    nombre VARCHAR(255),
    codigo VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS partidos (
    fecha VARCHAR(10),
    hora VARCHAR(5),
    deporte VARCHAR(100),
    competicion VARCHAR(255),
    evento VARCHAR(255),
    avcanales VARCHAR(255),
    numav VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS avcode (
    nombre VARCHAR(100),
    code VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS streambuzz (
    evento VARCHAR(255),
    fecha VARCHAR(19),
    competicion VARCHAR(255),
    idioma VARCHAR(255),
    canal VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS futboltv (
    homeTeam VARCHAR(255),
    awayTeam VARCHAR(255),
    channel VARCHAR(255),
    homeShield VARCHAR(1024),
    awayShield VARCHAR(1024),
    emitiendo INT,
    url VARCHAR(1024),
    datetime VARCHAR(19)
);

CREATE TABLE IF NOT EXISTS lista_canales (
    id VARCHAR(50),
    nombre VARCHAR(255),
    logo VARCHAR(1024),
    categoria VARCHAR(255),
    urls TEXT,
    id_canal VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS lista_xxx (
    id VARCHAR(50),
    nombre VARCHAR(255),
    logo VARCHAR(1024),
    categoria VARCHAR(255),
    urls TEXT,
    id_canal VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS besoccer (
    homeTeam VARCHAR(255),
    awayTeam VARCHAR(255),
    matchLink VARCHAR(1024),
    datetime VARCHAR(40),
    channel VARCHAR(255),
    homeShield VARCHAR(1024),
    awayShield VARCHAR(1024),
    id_canal VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS listas_iptv (
    id INT,
    url_base VARCHAR(1024),
    slot INT,
    fecha DATE
);

CREATE TABLE IF NOT EXISTS notificaciones (
    id INT,
    titulo VARCHAR(255),
    contenido TEXT,
    icono VARCHAR(1024),
    ejecutada INT
);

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
