#!/bin/bash
# Makes the databases that the database tests name (test2, test3, test11, testdb, usgs) from the
# schema src/main/resources/sql/atlas.sql, owned by the role ewdb_main (password "main"), and
# loads the rows the tests expect (test-rows.sql). Drops and re-creates them on every run.
# Needs a PostgreSQL server on 127.0.0.1:5432 where user postgres may log in without a password.
# Where this script may write the server's pg_hba.conf, it adds one rule so that ewdb_main must
# give its password (the other users keep their rules).
set -e
cd "$(dirname "$0")"
export PGOPTIONS="-c client_min_messages=warning"
PSQL="psql -h 127.0.0.1 -p 5432 -U postgres -v ON_ERROR_STOP=1 -q"

$PSQL -d postgres <<'SQL'
SELECT 'CREATE ROLE ewdb_main LOGIN' WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'ewdb_main')\gexec
SET password_encryption = 'scram-sha-256';
ALTER ROLE ewdb_main PASSWORD 'main';
SQL

HBA=$($PSQL -d postgres -At -c "SHOW hba_file")
RULE="host all ewdb_main 127.0.0.1/32 scram-sha-256"
if [ -w "$HBA" ]; then
    if ! grep -qxF "$RULE" "$HBA"; then
        awk -v rule="$RULE" '!done && /^[[:space:]]*(local|host)/ {print rule; done=1} {print}' "$HBA" > "$HBA.new"
        cat "$HBA.new" > "$HBA" && rm "$HBA.new"
    fi
    $PSQL -d postgres -c "SELECT pg_reload_conf()" >/dev/null
else
    echo "note: $HBA is not writable; passwords of ewdb_main are not checked" >&2
fi

for DB in test2 test3 test11 testdb usgs; do
    $PSQL -d postgres -c "DROP DATABASE IF EXISTS $DB WITH (FORCE)" -c "CREATE DATABASE $DB OWNER ewdb_main"
    $PSQL -d $DB -c "SET ROLE ewdb_main" -f ../../main/resources/sql/atlas.sql
done
$PSQL -d postgres -f test-rows.sql
