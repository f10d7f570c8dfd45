#!/usr/bin/env bash
# Installs (when missing) and starts PostgreSQL on 127.0.0.1:5432 with the "replay" user and
# database that sample/logs/TR1/scenario names, then loads sample/db/schema.sql. Run as root.
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -d /usr/lib/postgresql ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
version=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q "^$version main" || pg_createcluster "$version" main >/dev/null
pg_ctlcluster "$version" main start 2>/dev/null || true
su postgres -c "psql -qtAc \"SELECT 1 FROM pg_roles WHERE rolname = 'replay'\"" | grep -q 1 ||
  su postgres -c "psql -qc \"CREATE ROLE replay LOGIN PASSWORD 'replay'\""
su postgres -c "psql -qtAc \"SELECT 1 FROM pg_database WHERE datname = 'replay'\"" | grep -q 1 ||
  su postgres -c "createdb -O replay replay"
PGPASSWORD=replay psql -q -h 127.0.0.1 -U replay -d replay -v ON_ERROR_STOP=1 -f schema.sql
