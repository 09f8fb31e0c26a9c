-- IPTV screen (internoActivity): {port} is the test's local HTTP server, port 1 is closed.
DELETE FROM lista_canales;
INSERT INTO lista_canales (id, nombre, logo, categoria, urls, id_canal) VALUES
('1', 'La 1', 'http://127.0.0.1:1/la1.png', 'Generalistas', 'http://127.0.0.1:1/la1.m3u8,http://127.0.0.1:{port}/la1.m3u8', 'la1'),
('2', 'Teledeporte', 'http://127.0.0.1:{port}/tdp.png', 'Deportes', 'http://127.0.0.1:{port}/tdp.m3u8', 'tdp'),
('3', 'Foro Deportes', 'http://127.0.0.1:1/foro.png', 'Deportes', 'http://127.0.0.1:{port}/foroactivo.com/canal', 'foro'),
('4', 'Cine Caido', 'http://127.0.0.1:1/cine.png', 'Cine', 'http://127.0.0.1:1/cine.m3u8', 'cine'),
('5', 'Sin Enlace', 'http://127.0.0.1:1/sin.png', 'Musica', NULL, 'sin');
DELETE FROM lista_xxx;
INSERT INTO lista_xxx (id, nombre, logo, categoria, urls, id_canal) VALUES
('1', 'Adultos 1', 'http://127.0.0.1:1/a1.png', 'XXX', 'http://127.0.0.1:{port}/a1.m3u8', 'a1');
DELETE FROM besoccer;
INSERT INTO besoccer (homeTeam, awayTeam, matchLink, datetime, channel, homeShield, awayShield, id_canal) VALUES
('Betis', 'Sevilla', 'http://127.0.0.1:1/m2', '2025-06-02T21:00:00+02:00', 'Teledeporte', 'http://127.0.0.1:1/b.png', 'http://127.0.0.1:1/s.png', 'tdp'),
('Madrid', 'Barcelona', 'http://127.0.0.1:1/m1', '2025-06-01T18:30:00+02:00', 'La 1', 'http://127.0.0.1:1/m.png', 'http://127.0.0.1:1/b.png', 'la1'),
('Celta', 'Eibar', 'http://127.0.0.1:1/m3', '2025-06-01T12:00:00+02:00', 'Sin Enlace', 'http://127.0.0.1:1/c.png', 'http://127.0.0.1:1/e.png', 'sin');
DELETE FROM listas_iptv;
INSERT INTO listas_iptv (id, url_base, slot, fecha) VALUES
(1, 'http://127.0.0.1:1/lista', 1, '2025-06-01');
