-- AceActivity's sample rows. partidos is read as CET (UTC+1, UTC+2 in summer): the times below
-- fall on the same side of the screen's window (3 hours ago to 15 minutes ahead) either way.
DELETE FROM canales;
INSERT INTO canales VALUES ('Canal Uno', 'c0de01'), ('Canal Dos', 'c0de02');
DELETE FROM partidos;
INSERT INTO partidos SELECT DATE_FORMAT(t, '%d/%m/%Y'), DATE_FORMAT(t, '%H:%i'), d, c, e, a, n FROM (
  SELECT UTC_TIMESTAMP() + INTERVAL 30 MINUTE t, 'SOCCER' d, 'SPANISH LEAGUE' c, 'REAL MADRID - SEVILLA' e, '[ES]1-2' a, '2' n
  UNION ALL SELECT UTC_TIMESTAMP(), 'BASKETBALL', 'USA NBA', 'LAKERS - CELTICS', '[EN]3', '1'
  UNION ALL SELECT UTC_TIMESTAMP() + INTERVAL 4 HOUR, 'SOCCER', 'CHAMPIONS LEAGUE', 'PSG - MILAN', '[FR]1', '1'
  UNION ALL SELECT UTC_TIMESTAMP() - INTERVAL 5 HOUR, 'TENNIS', 'ATP', 'NADAL - FEDERER', '[ES]2', '1') r;
DELETE FROM avcode;
INSERT INTO avcode VALUES ('av1', 'id-av1'), ('av2', 'id-av2');
DELETE FROM streambuzz;
INSERT INTO streambuzz VALUES ('BETIS - CADIZ', '2030-05-01 21:00:00', 'SPANISH LEAGUE', 'ES,EN', '1,2'),
  ('SIN FECHA', 'pronto', 'SERIE A', 'IT', '7'),
  ('ROMA - LAZIO', '2030-05-02 20:45:00', 'SERIE A', 'IT', '7');
