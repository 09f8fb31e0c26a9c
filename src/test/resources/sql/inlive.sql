-- InLiveActivity's matches (dates relative to now) and NotificationService's notifications
DELETE FROM futboltv;
INSERT INTO futboltv VALUES ('Tarde', 'Noche', 'Canal 2', 'http://127.0.0.1:9/tarde.png', 'http://127.0.0.1:9/noche.png', 0, 'http://127.0.0.1:8080/partido', DATE_FORMAT(NOW() + INTERVAL 3 HOUR, '%Y-%m-%d %H:%i:%s'));
INSERT INTO futboltv VALUES ('Viejo', 'Pasado', 'Canal 3', NULL, NULL, 0, 'http://127.0.0.1:8080/viejo.m3u8', DATE_FORMAT(NOW() - INTERVAL 3 HOUR, '%Y-%m-%d %H:%i:%s'));
INSERT INTO futboltv VALUES ('Local', 'Visitante', 'Canal 1', 'http://127.0.0.1:9/local.png', 'http://127.0.0.1:9/visitante.png', 1, 'http://127.0.0.1:8080/live/1.m3u8', DATE_FORMAT(NOW() - INTERVAL 1 HOUR, '%Y-%m-%d %H:%i:%s'));
INSERT INTO futboltv VALUES ('Luego', 'Sin Url', 'Canal 4', NULL, NULL, 0, NULL, DATE_FORMAT(NOW() + INTERVAL 1 DAY, '%Y-%m-%d %H:%i:%s'));
DELETE FROM notificaciones;
INSERT INTO notificaciones VALUES (1, 'Primera', 'Aviso antiguo', NULL, 0);
INSERT INTO notificaciones VALUES (3, 'Ya enviada', 'No se repite', NULL, 1);
INSERT INTO notificaciones VALUES (2, 'Nueva', 'Aviso nuevo', NULL, 0);
