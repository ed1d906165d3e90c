#!/usr/bin/env bash
# Installs (when missing) and starts a MariaDB server on this machine for KA, with
# lower_case_table_names=1, then creates database "ka", user "ka" (password "ka") and the schema.
# Settings: KA_DB_DIR (data directory), KA_DB_PORT (default 3306).
set -e
here=$(cd "$(dirname "$0")" && pwd)
datadir=${KA_DB_DIR:-/var/tmp/ka-mariadb}
port=${KA_DB_PORT:-3306}
socket=$datadir/mysqld.sock

if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if [ ! -d "$datadir/mysql" ]; then
  mkdir -p "$datadir"
  mariadb-install-db --user=root --datadir="$datadir" --lower-case-table-names=1 --auth-root-authentication-method=socket >/dev/null
fi

if ! mariadb-admin --socket="$socket" ping >/dev/null 2>&1; then
  nohup mariadbd --user=root --datadir="$datadir" --socket="$socket" --port="$port" \
    --bind-address=127.0.0.1 --lower-case-table-names=1 --pid-file="$datadir/mysqld.pid" \
    >"$datadir/server.log" 2>&1 &
  for i in $(seq 60); do
    mariadb-admin --socket="$socket" ping >/dev/null 2>&1 && break
    sleep 1
  done
fi

mariadb --socket="$socket" <<SQL
CREATE DATABASE IF NOT EXISTS ka;
CREATE USER IF NOT EXISTS 'ka'@'localhost' IDENTIFIED BY 'ka';
CREATE USER IF NOT EXISTS 'ka'@'127.0.0.1' IDENTIFIED BY 'ka';
GRANT ALL ON ka.* TO 'ka'@'localhost';
GRANT ALL ON ka.* TO 'ka'@'127.0.0.1';
SQL
mariadb --socket="$socket" ka < "$here/ka-schema.sql"
echo "MariaDB for KA runs on port $port (database ka, user ka)"
