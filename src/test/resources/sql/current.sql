-- Sample rows for the AceStream and Online lists (helpers.DataLoadTask). Event times are relative to
-- now, in UTC: one running, one to come, one over.
DELETE FROM ace_eventos;
INSERT INTO ace_eventos VALUES ('Real Madrid - Barcelona', DATE_FORMAT(UTC_TIMESTAMP() - INTERVAL 1 HOUR, '%d/%m/%Y %H:%i UTC'), 'LaLiga', 'España', 'M+ LaLiga -> Espa HD');
INSERT INTO ace_eventos VALUES ('Inter - Milan', DATE_FORMAT(UTC_TIMESTAMP() + INTERVAL 2 HOUR, '%d/%m/%Y %H:%i UTC'), 'Serie A', 'Italia', 'DAZN 1');
INSERT INTO ace_eventos VALUES ('Lakers - Celtics', '01/01/2020 20:00 CET', 'NBA', 'EEUU', 'DAZN 2');
DELETE FROM ace_canales;
INSERT INTO ace_canales VALUES ('M+ LaLiga', 'acestream://0a1b2c3d4e5f');
INSERT INTO ace_canales VALUES ('DAZN Web', 'http://127.0.0.1:8080/dazn');
INSERT INTO ace_canales VALUES ('Eurosport', 'stream/eurosport.acelive');
DELETE FROM ace_canales2;
INSERT INTO ace_canales2 VALUES ('Movistar Deportes', 'acestream://aa11,acestream://bb22');
DELETE FROM ace_codigos;
INSERT INTO ace_codigos VALUES ('M+ LaLiga', 'acestream://0a1b2c3d4e5f');
INSERT INTO ace_codigos VALUES ('DAZN 1', 'acestream://d1d1d1');
DELETE FROM online_canales;
INSERT INTO online_canales VALUES ('La 1', 'http://127.0.0.1:8080/la1/playlist.m3u8');
INSERT INTO online_canales VALUES ('Teledeporte', 'http://127.0.0.1:8080/tdp');
INSERT INTO online_canales VALUES ('Gol Play', 'http://127.0.0.1:8080/golplay/index.m3u8');
