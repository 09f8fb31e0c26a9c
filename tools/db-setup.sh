#!/usr/bin/env bash
# Starts MariaDB on 127.0.0.1:3306 (if it isn't running), creates the database duckbd and its user
# (duck/duck), and loads the schema that ships with the main code.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! mysqladmin --protocol=socket ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe --user=mysql --bind-address=127.0.0.1 --port=3306 >/tmp/mariadb.log 2>&1 &)
  for _ in $(seq 1 60); do
    mysqladmin --protocol=socket ping >/dev/null 2>&1 && break
    sleep 1
  done
fi
mysql --protocol=socket <<'SQL'
CREATE DATABASE IF NOT EXISTS duckbd CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'duck'@'127.0.0.1' IDENTIFIED BY 'duck';
CREATE USER IF NOT EXISTS 'duck'@'localhost' IDENTIFIED BY 'duck';
GRANT ALL PRIVILEGES ON duckbd.* TO 'duck'@'127.0.0.1';
GRANT ALL PRIVILEGES ON duckbd.* TO 'duck'@'localhost';
FLUSH PRIVILEGES;
SQL
mysql --protocol=socket duckbd < src/main/resources/schema.sql
