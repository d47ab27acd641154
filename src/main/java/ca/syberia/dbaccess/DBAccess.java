/*
 * JDBC access to a database made from sql/atlas.sql: stations and their time segments, events
 * with name, lock status and comment, solutions, waveform snippets and channel responses. The
 * database name picks the database on the server named by the system property atlas.db.server
 * (host or host:port, this machine by default). The connection opens on first use, with
 * auto-commit off: nothing is kept until commitDatabase.
 */
package ca.syberia.dbaccess;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one lazily opened connection that every method shares, and only commitDatabase commits, so
 * callers group several saves and then commit or roll back themselves. Related rows are written
 * parent first (event, origin, magnitude, station magnitude; channel, segment, pick, arrival)
 * because each insert returns the id the next one needs. Those generated ids are also written back
 * into the objects passed in.
 */
public class DBAccess
{
    /**
     * Returned by deleteEvent on every path that doesn't throw; failures come back as exceptions,
     * not as codes.
     */
    public static final int SUCCESS = 0;

    /**
     * Item type under which an event's comment is kept in the comments table. saveEvent, getEvent,
     * deleteEvent and doesItemExist all use it, so changing it hides comments already stored under
     * the old value.
     */
    private static final int EVENT_ITEM = 25;
    /**
     * Item type that doesItemExist maps to the event_ext table; no other method here uses it.
     */
    private static final int EVENT_NAME_ITEM = 50;

    /**
     * Case-insensitive match on all four channel names. Its placeholders take sta, chan, net and
     * loc in that order, which is the order names() builds, so the two must change together.
     */
    private static final String CHAN_MATCH =
        "upper(c.sta) = upper(?) AND upper(c.chan) = upper(?) AND upper(c.net) = upper(?) AND upper(c.loc) = upper(?)";
    /**
     * Ends in WHERE so each caller appends its own condition. stations() reads the twelve columns
     * by position, from index 0 (the channel id) to index 11 (the segment's t_off).
     */
    private static final String STATION_SELECT =
        "SELECT c.id_chan, c.sta, c.chan, c.net, c.loc, p.lat, p.lon, p.elev, p.azm, p.dip, p.t_on, p.t_off" +
        " FROM chan c JOIN compt p ON p.id_chan = c.id_chan WHERE ";
    /**
     * The joins to origin and magnitude are LEFT joins, so an event with no preferred origin or
     * magnitude still yields a row with nulls, which eventInfos turns into 0. The two subqueries
     * give the event's earliest waveform start and latest waveform end; both are null, then 0,
     * when it has no waveforms. The column order must match eventInfos.
     */
    private static final String EVENT_INFO_SELECT =
        "SELECT e.id_event, o.t_origin, o.lat, o.lon, o.depth, m.mag_avg, x.name," +
        " (SELECT min(w.t_start) FROM waveform w WHERE w.id_event = e.id_event)," +
        " (SELECT max(w.t_end) FROM waveform w WHERE w.id_event = e.id_event)" +
        " FROM event e LEFT JOIN origin o ON o.id_origin = e.id_pref_origin" +
        " LEFT JOIN magnitude m ON m.id_mag = e.id_pref_mag" +
        " LEFT JOIN event_ext x ON x.id_event = e.id_event WHERE ";

    /**
     * Database name appended to the server part of the JDBC URL, and returned by getService.
     */
    private String database;
    private String password;
    private String user;
    /**
     * Written as the lock host when saveEvent stores an event whose status is "off".
     */
    private String clientHost;
    /**
     * Opened on first need by getConnection and replaced when it is found closed; shutdown sets it
     * back to null.
     */
    private Connection connection = null;
    /**
     * Read by reconcile: true updates or splits segments by their start time, while false reuses
     * any segment that already covers the start time.
     */
    private boolean overwriteStationData = true;

    /**
     * Only registers the driver; no connection is made until the first statement, so bad
     * credentials show up later as a failure from a query.
     */
    public DBAccess(String database, String password, String user, String clientHost) throws DBException
    {
        try {
            // Loading the class registers the PostgreSQL driver with DriverManager, which
            // getConnection needs in order to resolve the jdbc:postgresql URL.
            Class.forName("org.postgresql.Driver");
        } catch (ClassNotFoundException e) {
            throw new DBException("PostgreSQL driver not found: " + e.getMessage());
        }
        this.database = database;
        this.password = password;
        this.user = user;
        this.clientHost = clientHost;
    }

    public Connection getConnection() throws SQLException
    {
        // A closed connection is replaced as well as a missing one, so a later call reconnects
        // instead of failing. Work that was pending on the closed connection is not carried over
        // to the new one.
        if (connection == null || connection.isClosed()) {
            // autosave: a failed statement is undone alone and the transaction goes on.
            String url = "jdbc:postgresql://" + System.getProperty("atlas.db.server", "localhost") + "/" + database
                + "?autosave=always";
            connection = DriverManager.getConnection(url, user, password);
            // Set on each new connection. Without it every statement would commit on its own, and
            // rollBack or shutdown would have nothing to undo.
            connection.setAutoCommit(false);
        }
        return connection;
    }

    /**
     * Goes through getConnection, so with no connection yet it opens one rather than reporting
     * false; a failed connect throws SQLException.
     */
    public boolean isConnected() throws SQLException
    {
        return !getConnection().isClosed();
    }

    /**
     * Does nothing when no connection was ever opened or it was already shut down.
     */
    public void shutdown() throws SQLException
    {
        if (connection != null) {
            // Uncommitted work is discarded explicitly before closing, so the outcome does not
            // depend on what the driver does with a pending transaction. Setting the field to null
            // lets a later call open a fresh connection.
            connection.rollback();
            connection.close();
            connection = null;
        }
    }

    public void commitDatabase() throws DBException
    {
        try {
            getConnection().commit();
        } catch (SQLException e) {
            throw error(e);
        }
    }

    /**
     * Does nothing if no connection was ever opened, since there is then no pending work. The
     * reason text prefixes the message of any failure.
     */
    public void rollBack(String reason) throws DBException
    {
        try {
            if (connection != null)
                connection.rollback();
        } catch (SQLException e) {
            throw new DBException(reason + ": " + e.getMessage());
        }
    }

    public String getService()
    {
        return database;
    }

    /**
     * Reads only the first row of db_info and upper-cases it; an empty table throws rather than
     * returning null.
     */
    public String getDatabaseServerName() throws DBException
    {
        List rows = query("SELECT server_name FROM db_info", new Object[0]);
        if (rows.isEmpty())
            throw new DBException("db_info", 99);
        return str(rows.get(0), 0).toUpperCase();
    }

    /**
     * Asks the server whether the logged-in user may insert into the event table; the single
     * boolean column is read as a Boolean.
     */
    public boolean canSave() throws DBException
    {
        List rows = query("SELECT has_table_privilege('event', 'INSERT')", new Object[0]);
        return ((Boolean)((Object[])rows.get(0))[0]).booleanValue();
    }

    public void setOverwriteStationData(boolean overwrite)
    {
        overwriteStationData = overwrite;
    }

    /**
     * information_schema keeps unquoted names in lower case, so both arguments are lowered, and
     * "Event" matches event. A column with no maximum length, such as a numeric one, gives a null
     * length and throws just like a missing column.
     */
    public int getCharColumnLength(String table, String column) throws DBException
    {
        List rows = query("SELECT character_maximum_length FROM information_schema.columns" +
                          " WHERE table_name = lower(?) AND column_name = lower(?)", new Object[] {table, column});
        if (rows.isEmpty() || ((Object[])rows.get(0))[0] == null)
            throw new DBException(table + "." + column, 99);
        return ((Number)((Object[])rows.get(0))[0]).intValue();
    }

    // Stations

    public ArrayList getStationList(String sta, String chan, String net, String loc) throws DBException
    {
        // Every time segment of the matching channel, oldest start first; null names are matched
        // as empty strings.
        return stations(query(STATION_SELECT + CHAN_MATCH + " ORDER BY p.t_on", names(sta, chan, net, loc)));
    }

    /**
     * Finds the segment in force at the given time: it must start at or before that time and end
     * after it. For example, with segments 0..100 and 100..200, time 100 gives only the second,
     * because the first needs 100 < t_off. Latest start comes first, so first() takes the newest
     * if segments overlap; the result is null when none covers the time.
     */
    public DBStation getStation(String sta, String chan, String net, String loc, double time) throws DBException
    {
        Object[] names = names(sta, chan, net, loc);
        return first(stations(query(STATION_SELECT + CHAN_MATCH + " AND p.t_on <= ? AND ? < p.t_off ORDER BY p.t_on DESC",
                                    new Object[] {names[0], names[1], names[2], names[3], new Double(time), new Double(time)})));
    }

    /**
     * Same time rule as the name-based lookup, but selects the channel by its id.
     */
    public DBStation getStation(long idChan, double time) throws DBException
    {
        return first(stations(query(STATION_SELECT + "c.id_chan = ? AND p.t_on <= ? AND ? < p.t_off ORDER BY p.t_on DESC",
                                    new Object[] {new Long(idChan), new Double(time), new Double(time)})));
    }

    /**
     * Does the same as saveStation: it finds or creates the channel and segment and writes the
     * channel id into the station. The segment id that reconcile returns is dropped.
     */
    public void reconcileDBStation(DBStation station) throws DBException
    {
        reconcile(station);
    }

    /**
     * Nothing is committed here; the rows become lasting only after commitDatabase.
     */
    public void saveStation(DBStation station) throws DBException
    {
        reconcile(station);
    }

    /**
     * Each segment of the channel, oldest first, as a list of its column values in the selected
     * order; numbers keep the types the driver returns.
     */
    public ArrayList getCompts(long idChan) throws DBException
    {
        return rowLists(query("SELECT id_compt, id_chan, t_on, t_off, lat, lon, elev, azm, dip FROM compt" +
                              " WHERE id_chan = ? ORDER BY t_on", new Object[] {new Long(idChan)}));
    }

    /**
     * Like getCompts, but gives only the ids and time span of each segment.
     */
    public ArrayList getChants(long idChan) throws DBException
    {
        return rowLists(query("SELECT id_compt, id_chan, t_on, t_off FROM compt WHERE id_chan = ? ORDER BY t_on",
                              new Object[] {new Long(idChan)}));
    }

    /**
     * Finds or creates the channel, writes its id into the station and returns the time segment
     * the station is stored in. With overwrite on, a segment starting at the same time is updated;
     * otherwise the segment before it is cut at the new start and a new one added. With overwrite
     * off, a segment already covering the start time is used as it is.
     */
    private long reconcile(DBStation station) throws DBException
    {
        // nz turns null names into empty strings, so a station with no location matches, or
        // creates, a channel whose loc is ''.
        Object[] names = names(station.getStation(), station.getChannel(), station.getNetwork(), station.getLocation());
        List rows = query("SELECT c.id_chan FROM chan c WHERE " + CHAN_MATCH, names);
        long idChan;
        // When several channels match, the first row returned is used.
        if (rows.isEmpty())
            idChan = insert("INSERT INTO chan (sta, chan, net, loc) VALUES (?, ?, ?, ?) RETURNING id_chan", names);
        else
            idChan = lng(rows.get(0), 0);
        // Written before any segment work, so callers such as saveSolution, saveStationMagnitude
        // and saveTrace can read the channel id from the station afterwards.
        station.setIdChan(idChan);

        Long id = new Long(idChan);
        Double tOn = new Double(station.getTimeOn());
        Object[] values = {new Double(station.getTimeOff()), new Double(station.getLatitude()),
                           new Double(station.getLongitude()), new Double(station.getElevation()),
                           new Double(station.getAzimuth()), new Double(station.getDip())};
        // Example with overwrite on and a stored segment 100..500: a station starting at 100
        // updates that row in place. A station starting at 300 finds no row at 300, so the next
        // statement cuts the stored segment to 100..300 and a new row from 300 is inserted.
        if (overwriteStationData) {
            rows = query("SELECT id_compt FROM compt WHERE id_chan = ? AND t_on = ?", new Object[] {id, tOn});
            if (!rows.isEmpty()) {
                Long idCompt = (Long)((Object[])rows.get(0))[0];
                update("UPDATE compt SET t_off = ?, lat = ?, lon = ?, elev = ?, azm = ?, dip = ? WHERE id_compt = ?",
                       new Object[] {values[0], values[1], values[2], values[3], values[4], values[5], idCompt});
                return idCompt.longValue();
            }
            // Only the latest segment starting before tOn is cut, and only if it runs past tOn, so
            // a segment that already ends by then keeps its end.
            update("UPDATE compt SET t_off = ? WHERE t_off > ? AND id_compt =" +
                   " (SELECT id_compt FROM compt WHERE id_chan = ? AND t_on < ? ORDER BY t_on DESC LIMIT 1)",
                   new Object[] {tOn, tOn, id, tOn});
        } else {
            // Example with overwrite off and a stored segment 100..500: a station starting at 300
            // gets that segment's id, and its new coordinates are not written. A station starting
            // at 500 is not covered, because 500 < t_off fails, and it gets a new row.
            rows = query("SELECT id_compt FROM compt WHERE id_chan = ? AND t_on <= ? AND ? < t_off ORDER BY t_on DESC",
                         new Object[] {id, tOn, tOn});
            if (!rows.isEmpty())
                return lng(rows.get(0), 0);
        }
        // Reached when no row was updated in place or reused; RETURNING hands the new segment id
        // back to the caller.
        return insert("INSERT INTO compt (id_chan, t_on, t_off, lat, lon, elev, azm, dip) VALUES (?, ?, ?, ?, ?, ?, ?, ?)" +
                      " RETURNING id_compt",
                      new Object[] {id, tOn, values[0], values[1], values[2], values[3], values[4], values[5]});
    }

    /**
     * Used to resolve every segment id met while reading. A missing segment gives an empty
     * DBStation instead of null, so the objects built around it always have a station.
     */
    private DBStation stationOfCompt(Object idCompt) throws DBException
    {
        DBStation station = first(stations(query(STATION_SELECT + "p.id_compt = ?", new Object[] {idCompt})));
        return (station == null) ? new DBStation() : station;
    }

    /**
     * Builds one DBStation per row, in row order, reading the twelve STATION_SELECT columns by
     * position; null numbers become 0.
     */
    private ArrayList stations(List rows)
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Object r = rows.get(i);
            list.add(new DBStation(lng(r, 0), str(r, 1), str(r, 2), str(r, 3), str(r, 4), dbl(r, 5), dbl(r, 6),
                                   dbl(r, 7), dbl(r, 8), dbl(r, 9), dbl(r, 10), dbl(r, 11)));
        }
        return list;
    }

    /**
     * Empty strings stand in for null names, so the upper() comparisons in CHAN_MATCH and the chan
     * insert never see null.
     */
    private Object[] names(String sta, String chan, String net, String loc)
    {
        return new Object[] {nz(sta), nz(chan), nz(net), nz(loc)};
    }

    // Events

    public void saveEvent(DBEvent event) throws DBException
    {
        // The insert returns the new event id, which each of the following steps needs.
        long idEvent = insert("INSERT INTO event (event_type, dubiocity, source) VALUES (?, ?, ?) RETURNING id_event",
                              new Object[] {new Integer(event.getEventType()), new Integer(event.getDubiocity()),
                                            event.getSource()});
        // The source event id is the database id as text; for example, id 1234 gives "1234". It
        // can only be set after the insert has returned the id.
        String sourceEventId = String.valueOf(idEvent);
        update("UPDATE event SET source_event_id = ? WHERE id_event = ?", new Object[] {sourceEventId, new Long(idEvent)});
        event.setIdEvent(idEvent);
        event.setSourceEventId(sourceEventId);
        event.setSourceName(event.getSource());
        String status = nz(event.getStatus());
        // A status of "off" records this client as lock host, which areEventsLocked and
        // unlockEvents later look for; any other status stores an empty host.
        saveEventName(idEvent, event.getName(), status, status.equals("off") ? clientHost : "");
        // A null comment leaves the comments table alone, while an empty string is stored as a
        // comment.
        if (event.getComment() != null)
            setItemComment(idEvent, EVENT_ITEM, event.getComment());
    }

    public DBEvent getEvent(long idEvent) throws DBException
    {
        // The LEFT JOINs keep an event that has no event_ext or comment row; its name and status
        // then come back as "" and its comment as null.
        List rows = query("SELECT e.event_type, e.dubiocity, e.source, e.source_event_id, x.name, x.status, c.scomment" +
                          " FROM event e LEFT JOIN event_ext x ON x.id_event = e.id_event" +
                          " LEFT JOIN comments c ON c.item_type = ? AND c.id_item = e.id_event WHERE e.id_event = ?",
                          new Object[] {new Integer(EVENT_ITEM), new Long(idEvent)});
        if (rows.isEmpty())
            throw new DBException("event", 99);
        Object r = rows.get(0);
        DBEvent event = new DBEvent();
        event.setIdEvent(idEvent);
        event.setEventType(num(r, 0));
        event.setDubiocity(num(r, 1));
        event.setSource(str(r, 2));
        event.setSourceName(str(r, 2));
        event.setSourceEventId(str(r, 3));
        event.setName(nz(str(r, 4)));
        event.setStatus(nz(str(r, 5)));
        event.setComment(str(r, 6));
        return event;
    }

    /**
     * With traceOnly, only the event's waveforms are removed; the event, its comment and its picks
     * stay.
     */
    public int deleteEvent(long idEvent, boolean traceOnly) throws DBException
    {
        Object[] id = {new Long(idEvent)};
        // Waveforms are removed first in both modes.
        update("DELETE FROM waveform WHERE id_event = ?", id);
        if (!traceOnly) {
            // Picks are reached through the arrivals of the event's origins, so they are deleted
            // while those arrivals and origins still exist.
            update("DELETE FROM pick WHERE id_pick IN (SELECT a.id_pick FROM arrival a JOIN origin o" +
                   " ON o.id_origin = a.id_origin WHERE o.id_event = ?)", id);
            update("DELETE FROM comments WHERE item_type = ? AND id_item = ?", new Object[] {new Integer(EVENT_ITEM), id[0]});
            update("DELETE FROM event WHERE id_event = ?", id);
        }
        // Returns SUCCESS whenever no statement threw, even if no row matched the id.
        return SUCCESS;
    }

    public boolean doesEventExist(long idEvent) throws DBException
    {
        return !query("SELECT 1 FROM event WHERE id_event = ?", new Object[] {new Long(idEvent)}).isEmpty();
    }

    /**
     * Only two item types are known; any other code throws DBException(100) rather than answering
     * false.
     */
    public boolean doesItemExist(long id, int tableCode) throws DBException
    {
        if (tableCode == EVENT_ITEM)
            return doesEventExist(id);
        if (tableCode == EVENT_NAME_ITEM)
            return !query("SELECT 1 FROM event_ext WHERE id_event = ?", new Object[] {new Long(id)}).isEmpty();
        throw new DBException(100);
    }

    /**
     * Upsert on item type and id: a second call for the same item replaces its text instead of
     * failing on the key.
     */
    public void setItemComment(long id, int tableCode, String comment) throws DBException
    {
        update("INSERT INTO comments (item_type, id_item, scomment) VALUES (?, ?, ?)" +
               " ON CONFLICT (item_type, id_item) DO UPDATE SET scomment = EXCLUDED.scomment",
               new Object[] {new Integer(tableCode), new Long(id), comment});
    }

    /**
     * Both a missing event_ext row and a null status give "".
     */
    public String getEventStatus(long idEvent) throws DBException
    {
        List rows = query("SELECT status FROM event_ext WHERE id_event = ?", new Object[] {new Long(idEvent)});
        return rows.isEmpty() ? "" : nz(str(rows.get(0), 0));
    }

    /**
     * Changes only an existing event_ext row; when there is none, nothing is written and no error
     * is raised.
     */
    public void saveEventExtension(long idEvent, String status, String host) throws DBException
    {
        update("UPDATE event_ext SET status = ?, lock_host = ? WHERE id_event = ?",
               new Object[] {nz(status), nz(host), new Long(idEvent)});
    }

    /**
     * update returns the number of rows changed, so 0 means the event has no event_ext row yet,
     * and one is inserted with empty status and host.
     */
    public void saveEventExtension(long idEvent, String name) throws DBException
    {
        if (update("UPDATE event_ext SET name = ? WHERE id_event = ?", new Object[] {nz(name), new Long(idEvent)}) == 0)
            saveEventName(idEvent, name, "", "");
    }

    /**
     * Plain insert with no conflict clause; a duplicate-key failure comes back through error() as
     * DBUniqueException.
     */
    public void saveEventName(long idEvent, String name, String status, String host) throws DBException
    {
        update("INSERT INTO event_ext (id_event, name, status, lock_host) VALUES (?, ?, ?, ?)",
               new Object[] {new Long(idEvent), nz(name), nz(status), nz(host)});
    }

    /**
     * Gives "" when the event has no event_ext row; a stored null host comes back as null.
     */
    public String getEventLockingHostName(long idEvent) throws DBException
    {
        List rows = query("SELECT lock_host FROM event_ext WHERE id_event = ?", new Object[] {new Long(idEvent)});
        return rows.isEmpty() ? "" : str(rows.get(0), 0);
    }

    /**
     * An event counts as locked by host when its lock_host is host and its status is neither ''
     * nor 'on'. One example is an event saved with status "off" by this client.
     */
    public boolean areEventsLocked(String host) throws DBException
    {
        return !query("SELECT 1 FROM event_ext WHERE lock_host = ? AND status NOT IN ('', 'on')",
                      new Object[] {nz(host)}).isEmpty();
    }

    /**
     * Clears exactly the rows areEventsLocked counts, setting status to 'on' and lock_host to ''.
     * A call to areEventsLocked(host) right after, in the same transaction, therefore returns
     * false.
     */
    public void unlockEvents(String host) throws DBException
    {
        update("UPDATE event_ext SET status = 'on', lock_host = '' WHERE lock_host = ? AND status NOT IN ('', 'on')",
               new Object[] {nz(host)});
    }

    /**
     * Exact, case-sensitive comparison, unlike the channel name matches; a null name is checked as
     * "".
     */
    public boolean doesEventNameExist(String name) throws DBException
    {
        return !query("SELECT 1 FROM event_ext WHERE name = ?", new Object[] {nz(name)}).isEmpty();
    }

    /**
     * Throws when the event id is unknown. An event with no preferred origin still returns, with
     * its origin fields at 0.
     */
    public DBEventInfo getDBEventInfo(long idEvent) throws DBException
    {
        ArrayList infos = eventInfos(query(EVENT_INFO_SELECT + "e.id_event = ?", new Object[] {new Long(idEvent)}));
        if (infos.isEmpty())
            throw new DBException("event", 99);
        return (DBEventInfo)infos.get(0);
    }

    /**
     * Every bound is inclusive (BETWEEN). Conditions on o.* are false when the event has no
     * preferred origin, so such events are never listed. A missing magnitude counts as 0: with
     * minMag 0 and maxMag 5 an event without one is listed, with minMag 1 it is not. Results come
     * oldest origin first.
     */
    public ArrayList getEventList(double startTime, double endTime, double minLat, double maxLat,
                                  double minLon, double maxLon, double minDepth, double maxDepth,
                                  double minMag, double maxMag) throws DBException
    {
        return eventInfos(query(EVENT_INFO_SELECT + "o.t_origin BETWEEN ? AND ? AND o.lat BETWEEN ? AND ?" +
                                " AND o.lon BETWEEN ? AND ? AND o.depth BETWEEN ? AND ?" +
                                " AND coalesce(m.mag_avg, 0) BETWEEN ? AND ? ORDER BY o.t_origin",
                                new Object[] {new Double(startTime), new Double(endTime), new Double(minLat),
                                              new Double(maxLat), new Double(minLon), new Double(maxLon),
                                              new Double(minDepth), new Double(maxDepth), new Double(minMag),
                                              new Double(maxMag)}));
    }

    /**
     * Events that have no origin rows at all, not merely no preferred origin, in id order.
     */
    public long[] getIdEventsWithNoOrigin() throws DBException
    {
        return ids(query("SELECT e.id_event FROM event e WHERE NOT EXISTS" +
                         " (SELECT 1 FROM origin o WHERE o.id_event = e.id_event) ORDER BY e.id_event", new Object[0]));
    }

    /**
     * Reads the nine EVENT_INFO_SELECT columns by position; null numbers become 0 and a null name
     * becomes "".
     */
    private ArrayList eventInfos(List rows)
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Object r = rows.get(i);
            list.add(new DBEventInfo(lng(r, 0), dbl(r, 1), dbl(r, 2), dbl(r, 3), dbl(r, 4), dbl(r, 5),
                                     nz(str(r, 6)), dbl(r, 7), dbl(r, 8)));
        }
        return list;
    }

    // Solutions

    public long[] getIdOriginsFromEvent(long idEvent) throws DBException
    {
        // Ids in ascending order; an unknown event gives an empty array.
        return ids(query("SELECT id_origin FROM origin WHERE id_event = ? ORDER BY id_origin",
                         new Object[] {new Long(idEvent)}));
    }

    /**
     * Returns null when the event is unknown or has no preferred origin; otherwise it loads that
     * origin in full through getSolution.
     */
    public DBSolution getPreferredSolution(long idEvent) throws DBException
    {
        List rows = query("SELECT id_pref_origin FROM event WHERE id_event = ? AND id_pref_origin IS NOT NULL",
                          new Object[] {new Long(idEvent)});
        return rows.isEmpty() ? null : getSolution(lng(rows.get(0), 0), idEvent);
    }

    public DBSolution getSolution(long idOrigin, long idEvent) throws DBException
    {
        Long id = new Long(idOrigin);
        // Column 33 compares the event's preferred origin with this origin. It is null when the
        // event has no preferred origin, and bool() reads that null as false.
        List rows = query("SELECT o.id_event, o.bind_to_event, o.t_origin, o.lat, o.lon, o.depth, o.err_lat, o.err_lon," +
                          " o.err_depth, o.id_external, o.source, o.comment, o.azm_gap, o.min_dist, o.rms, o.assoc_rd," +
                          " o.assoc_ph, o.used_rd, o.used_ph, o.e0_azm, o.e0_dip, o.e0, o.e1_azm, o.e1_dip, o.e1," +
                          " o.e2_azm, o.e2_dip, o.e2, o.mci, o.fixed_depth, o.num_first_motions, o.sol_name," +
                          " o.pref_mag_num, e.id_pref_origin = o.id_origin" +
                          " FROM origin o JOIN event e ON e.id_event = o.id_event WHERE o.id_origin = ?", new Object[] {id});
        if (rows.isEmpty())
            throw new DBException("origin", 99);
        Object r = rows.get(0);
        long eventId = lng(r, 0);
        boolean preferred = bool(r, 33);
        // The arguments are columns 1 to 30 by position, so the column list and this constructor
        // call must change together; columns 31 and 32 go to DBSolution below.
        DBOrigin origin = new DBOrigin(idOrigin, eventId, bool(r, 1), preferred, dbl(r, 2), dbl(r, 3), dbl(r, 4),
                                       dbl(r, 5), dbl(r, 6), dbl(r, 7), dbl(r, 8), str(r, 9), str(r, 10), str(r, 11),
                                       num(r, 12), dbl(r, 13), dbl(r, 14), num(r, 15), num(r, 16), num(r, 17),
                                       num(r, 18), num(r, 19), num(r, 20), dbl(r, 21), num(r, 22), num(r, 23),
                                       dbl(r, 24), num(r, 25), num(r, 26), dbl(r, 27), dbl(r, 28), num(r, 29),
                                       num(r, 30));

        ArrayList magnitudes = new ArrayList();
        // Each magnitude row triggers one more query for its station magnitudes, so a solution
        // with n magnitudes costs n extra queries.
        rows = query("SELECT id_mag, mag_type, mag_avg, mag_err, id_event, bind_to_event, is_pref, source, comment," +
                     " med_abs_diff FROM magnitude WHERE id_origin = ? ORDER BY id_mag", new Object[] {id});
        for (int i = 0; i < rows.size(); i++) {
            Object m = rows.get(i);
            magnitudes.add(new DBMagnitude(lng(m, 0), str(m, 1), dbl(m, 2), dbl(m, 3), lng(m, 4), bool(m, 5),
                                           bool(m, 6), str(m, 7), idOrigin, getStationMagnitudes(lng(m, 0)),
                                           str(m, 8), dbl(m, 9)));
        }

        ArrayList arrivals = new ArrayList();
        rows = query("SELECT a.id_pick, a.id_origin_pick, p.id_external, p.id_compt, a.calc_phase, a.t_calc, a.weight," +
                     " a.dist, a.azm, a.residual, p.obs_phase, p.t_obs, p.first_motion, p.onset, p.sigma, a.takeoff" +
                     " FROM arrival a JOIN pick p ON p.id_pick = a.id_pick WHERE a.id_origin = ? ORDER BY a.id_origin_pick",
                     new Object[] {id});
        for (int i = 0; i < rows.size(); i++) {
            Object a = rows.get(i);
            // The pick's segment id in column 3 is turned into a full station, at the cost of one
            // query per arrival.
            arrivals.add(new DBArrival(lng(a, 0), lng(a, 1), idOrigin, str(a, 2), stationOfCompt(((Object[])a)[3]),
                                       str(a, 4), dbl(a, 5), dbl(a, 6), dbl(a, 7), dbl(a, 8), dbl(a, 9), str(a, 10),
                                       dbl(a, 11), str(a, 12), str(a, 13), dbl(a, 14), dbl(a, 15)));
        }
        // Column 32 is the preferred magnitude number and column 31 the solution name.
        return new DBSolution(origin, magnitudes, num(r, 32), arrivals, preferred, eventId, str(r, 31));
    }

    /**
     * Builds one object per sta_mag row, taking its coda duration or peak amplitude fields from
     * the two LEFT JOINs.
     */
    private ArrayList getStationMagnitudes(long idMag) throws DBException
    {
        ArrayList list = new ArrayList();
        List rows = query("SELECT s.id_mag_link, s.id_compt, s.mag_type, s.magnitude, s.wt_code, d.id_coda_dur, d.id_pick," +
                          " d.id_tcoda, d.t_term_obs, d.t_term_xtp, d.t_dur_obs, d.t_dur_xtp, a.id_peak_amp, a.amp1," +
                          " a.t_amp1, a.amp2, a.t_amp2 FROM sta_mag s LEFT JOIN coda_dur d ON d.id_mag_link = s.id_mag_link" +
                          " LEFT JOIN peak_amp a ON a.id_mag_link = s.id_mag_link WHERE s.id_mag = ? ORDER BY s.id_mag_link",
                          new Object[] {new Long(idMag)});
        for (int i = 0; i < rows.size(); i++) {
            Object r = rows.get(i);
            DBStationMagnitude sMag;
            // A row with a coda_dur match becomes a DBCodaDuration. Every other row, including one
            // with neither match, becomes a DBPeakAmplitude whose null fields read as 0.
            if (((Object[])r)[5] != null) {
                DBCodaDuration coda = new DBCodaDuration();
                coda.setIdCodaDur(lng(r, 5));
                coda.setIdPick(lng(r, 6));
                coda.setIdTCoda(lng(r, 7));
                coda.setTCodaTermObs(dbl(r, 8));
                coda.setTCodaTermXtp(dbl(r, 9));
                coda.setTCodaDurObs(dbl(r, 10));
                coda.setTCodaDurXtp(dbl(r, 11));
                sMag = coda;
            } else {
                DBPeakAmplitude amp = new DBPeakAmplitude();
                amp.setIdPeakAmp(lng(r, 12));
                amp.setAmp1(dbl(r, 13));
                amp.setTimeAmp1(dbl(r, 14));
                amp.setAmp2(dbl(r, 15));
                amp.setTimeAmp2(dbl(r, 16));
                sMag = amp;
            }
            // Fields common to both kinds are set after the branch, on whichever object was built.
            sMag.setIdMagLink(lng(r, 0));
            sMag.setIdMagnitude(idMag);
            sMag.setStation(stationOfCompt(((Object[])r)[1]));
            sMag.setMagType(str(r, 2));
            sMag.setMagnitude(dbl(r, 3));
            sMag.setWtCode(num(r, 4));
            list.add(sMag);
        }
        return list;
    }

    /**
     * Inserts the origin, its magnitudes with their station magnitudes, and the arrivals with
     * their picks, and writes every new id back into the objects given.
     */
    public void saveSolution(DBSolution solution, boolean preferred) throws DBException
    {
        DBOrigin o = solution.getOrigin();
        // A zero origin event id falls back to the solution's. The chosen id is written into both
        // objects so later reads agree.
        long idEvent = (o.getIdEvent() != 0) ? o.getIdEvent() : solution.getIdEvent();
        solution.setIdEvent(idEvent);
        o.setIdEvent(idEvent);
        // The origin goes first because its generated id is the parent key of every magnitude and
        // arrival below.
        long idOrigin = insert("INSERT INTO origin (id_event, bind_to_event, t_origin, lat, lon, depth, err_lat, err_lon," +
                               " err_depth, id_external, source, comment, azm_gap, min_dist, rms, assoc_rd, assoc_ph, used_rd," +
                               " used_ph, e0_azm, e0_dip, e0, e1_azm, e1_dip, e1, e2_azm, e2_dip, e2, mci, fixed_depth," +
                               " num_first_motions, sol_name, pref_mag_num) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?," +
                               " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) RETURNING id_origin",
            new Object[] {new Long(idEvent), Boolean.valueOf(o.getBindToEvent()), new Double(o.getTimeOrigin()),
                          new Double(o.getLatitude()), new Double(o.getLongitude()), new Double(o.getDepth()),
                          new Double(o.getErrLat()), new Double(o.getErrLon()), new Double(o.getErrDepth()),
                          o.getIdExternal(), o.getSource(), o.getComment(), new Integer(o.getAzmGap()),
                          new Double(o.getMinDistance()), new Double(o.getRmsResidual()), new Integer(o.getAssocRd()),
                          new Integer(o.getAssocPh()), new Integer(o.getUsedRd()), new Integer(o.getUsedPh()),
                          new Integer(o.getE0Azm()), new Integer(o.getE0Dip()), new Double(o.getE0()),
                          new Integer(o.getE1Azm()), new Integer(o.getE1Dip()), new Double(o.getE1()),
                          new Integer(o.getE2Azm()), new Integer(o.getE2Dip()), new Double(o.getE2()),
                          new Double(o.getMCI()), new Integer(o.getFixedDepth()), new Integer(o.getNumFirstMotions()),
                          solution.getName(), new Integer(solution.getPrefMagnitudeNum())});
        o.setIdOrigin(idOrigin);

        // A null list is saved as empty; station magnitudes and arrivals are handled the same way.
        List magnitudes = (solution.getMagnitudes() == null) ? new ArrayList() : solution.getMagnitudes();
        for (int i = 0; i < magnitudes.size(); i++) {
            DBMagnitude m = (DBMagnitude)magnitudes.get(i);
            long idMag = insert("INSERT INTO magnitude (id_origin, id_event, mag_type, mag_avg, mag_err, med_abs_diff," +
                                " bind_to_event, is_pref, source, comment) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) RETURNING id_mag",
                new Object[] {new Long(idOrigin), new Long(idEvent), m.getMagType(), new Double(m.getMagAvg()),
                              new Double(m.getMagErr()), new Double(m.getMedianAbsDifference()),
                              Boolean.valueOf(m.getBindToEvent()), Boolean.valueOf(m.getSetPreferred()), m.getSource(),
                              m.getComment()});
            m.setIdMag(idMag);
            m.setIdOrigin(idOrigin);
            m.setIdEvent(idEvent);
            // Station magnitudes need the magnitude id just returned, so they are saved inside
            // this loop.
            List sMags = (m.getStationMags() == null) ? new ArrayList() : m.getStationMags();
            for (int j = 0; j < sMags.size(); j++)
                saveStationMagnitude((DBStationMagnitude)sMags.get(j), idMag);
        }

        List arrivals = (solution.getArrivals() == null) ? new ArrayList() : solution.getArrivals();
        for (int i = 0; i < arrivals.size(); i++) {
            DBArrival a = (DBArrival)arrivals.get(i);
            // reconcile finds or creates the arrival's channel and segment before the pick is
            // written, and returns the segment id the pick stores.
            long idCompt = reconcile(a.getStation());
            long idPick = insert("INSERT INTO pick (id_chan, id_compt, id_external, obs_phase, t_obs, first_motion, onset," +
                                 " sigma) VALUES (?, ?, ?, ?, ?, ?, ?, ?) RETURNING id_pick",
                new Object[] {new Long(a.getIdChan()), new Long(idCompt), a.getIdExternal(), a.getObsPhase(),
                              new Double(a.getTimeObs()), a.getFirstMotion(), a.getOnset(), new Double(a.getSigma())});
            a.setIdPick(idPick);
            a.setIdOrigin(idOrigin);
            // The arrival row links the origin and the new pick; its own id is written back into
            // the arrival.
            a.setIdOriginPick(insert("INSERT INTO arrival (id_origin, id_pick, calc_phase, t_calc, weight, dist, azm," +
                                     " residual, takeoff) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) RETURNING id_origin_pick",
                new Object[] {new Long(idOrigin), new Long(idPick), a.getCalcPhase(), new Double(a.getTimeCalc()),
                              new Double(a.getWeight()), new Double(a.getDistance()), new Double(a.getAzimuth()),
                              new Double(a.getPickResidual()), new Double(a.getTakeoff())}));
        }
        // Runs last because it needs the origin id and the preferred magnitude's id, and both have
        // been written into the objects above.
        if (preferred)
            setSolutionPreferred(solution);
    }

    private void saveStationMagnitude(DBStationMagnitude sMag, long idMag) throws DBException
    {
        // reconcile writes the channel id into the station, and the insert below reads it back
        // through getStation().getIdChan().
        long idCompt = reconcile(sMag.getStation());
        long idMagLink = insert("INSERT INTO sta_mag (id_mag, id_chan, id_compt, mag_type, magnitude, wt_code)" +
                                " VALUES (?, ?, ?, ?, ?, ?) RETURNING id_mag_link",
            new Object[] {new Long(idMag), new Long(sMag.getStation().getIdChan()), new Long(idCompt), sMag.getMagType(),
                          new Double(sMag.getMagnitude()), new Integer(sMag.getWtCode())});
        sMag.setIdMagLink(idMagLink);
        sMag.setIdMagnitude(idMag);
        // Only the detail row for the object's own kind is inserted; a station magnitude of
        // neither kind gets only its sta_mag row.
        if (sMag instanceof DBCodaDuration) {
            DBCodaDuration c = (DBCodaDuration)sMag;
            c.setIdCodaDur(insert("INSERT INTO coda_dur (id_mag_link, id_pick, id_tcoda, t_term_obs, t_term_xtp, t_dur_obs," +
                                  " t_dur_xtp) VALUES (?, ?, ?, ?, ?, ?, ?) RETURNING id_coda_dur",
                new Object[] {new Long(idMagLink), new Long(c.getIdPick()), new Long(c.getIdTCoda()),
                              new Double(c.getTCodaTermObs()), new Double(c.getTCodaTermXtp()),
                              new Double(c.getTCodaDurObs()), new Double(c.getTCodaDurXtp())}));
        } else if (sMag instanceof DBPeakAmplitude) {
            DBPeakAmplitude p = (DBPeakAmplitude)sMag;
            p.setIdPeakAmp(insert("INSERT INTO peak_amp (id_mag_link, amp1, t_amp1, amp2, t_amp2) VALUES (?, ?, ?, ?, ?)" +
                                  " RETURNING id_peak_amp",
                new Object[] {new Long(idMagLink), new Double(p.getAmp1()), new Double(p.getTimeAmp1()),
                              new Double(p.getAmp2()), new Double(p.getTimeAmp2())}));
        }
    }

    /**
     * Reads the ids the objects already hold, as saveSolution leaves them, and points the event at
     * this origin and magnitude.
     */
    public void setSolutionPreferred(DBSolution solution) throws DBException
    {
        List magnitudes = solution.getMagnitudes();
        int prefMag = solution.getPrefMagnitudeNum();
        Long idMag = null;
        // prefMag is an index into the magnitude list. When it is out of range or negative, or
        // there is no list, the event's preferred magnitude is set to null. Example: with two
        // magnitudes, 1 picks the second and 2 gives null.
        if (magnitudes != null && prefMag >= 0 && prefMag < magnitudes.size())
            idMag = new Long(((DBMagnitude)magnitudes.get(prefMag)).getIdMag());
        DBOrigin origin = solution.getOrigin();
        long idEvent = (origin.getIdEvent() != 0) ? origin.getIdEvent() : solution.getIdEvent();
        update("UPDATE event SET id_pref_origin = ?, id_pref_mag = ? WHERE id_event = ?",
               new Object[] {new Long(origin.getIdOrigin()), idMag, new Long(idEvent)});
    }

    public void deleteSolution(long idOrigin, boolean deletePicks) throws DBException
    {
        Object[] id = {new Long(idOrigin)};
        // Picks are found through this origin's arrival rows, so they are deleted before the
        // origin, while those rows still name it.
        if (deletePicks)
            update("DELETE FROM pick WHERE id_pick IN (SELECT id_pick FROM arrival WHERE id_origin = ?)", id);
        update("DELETE FROM origin WHERE id_origin = ?", id);
    }

    // Waveforms

    public ArrayList getTraceListByEvent(long idEvent) throws DBException
    {
        // Rows come in id order, with one station query each, and each trace's segments are
        // rebuilt from its stored snippet bytes.
        ArrayList traces = new ArrayList();
        List rows = query("SELECT id_waveform, id_compt, t_start, t_end, data_format, byte_len, snippets FROM waveform" +
                          " WHERE id_event = ? ORDER BY id_waveform", new Object[] {new Long(idEvent)});
        for (int i = 0; i < rows.size(); i++) {
            Object r = rows.get(i);
            DBTrace trace = new DBTrace(lng(r, 0), stationOfCompt(((Object[])r)[1]), dbl(r, 2), dbl(r, 3), num(r, 4),
                                        num(r, 5), (byte[])((Object[])r)[6], new ArrayList());
            try {
                trace.createSegments();
            } catch (IOException e) {
                // A failure while rebuilding any one trace aborts the whole list, and the message
                // names that waveform's id.
                throw new DBException("waveform " + trace.getIdWaveform() + ": " + e.getMessage());
            }
            traces.add(trace);
        }
        return traces;
    }

    /**
     * Stores each segment as one snippet: a 64-byte header and big-endian samples, 4-byte
     * integers when every sample is whole, 4-byte floats otherwise.
     */
    public void saveTrace(DBTrace trace, long idEvent) throws DBException
    {
        DBStation station = trace.getStation();
        // Called first so the station carries its channel id and the segment id is known for the
        // insert below.
        long idCompt = reconcile(station);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            List segments = trace.getSegments();
            for (int i = 0; i < segments.size(); i++) {
                DBSegment segment = (DBSegment)segments.get(i);
                double[] samples = segment.getSamples();
                // count, not the array length, limits how many samples are read, so the array must
                // hold at least count values.
                int count = segment.getSampleCount();
                boolean whole = true;
                // Example: 3.0 and -2.0 keep whole true, while 3.5 clears it, and so does a value
                // beyond int range such as 3e9, because the cast clamps it. A single non-whole
                // sample turns the whole segment into floats.
                for (int s = 0; s < count; s++)
                    if (samples[s] != (int)samples[s])
                        whole = false;
                // Header size: 4 + 4 bytes for the two ints, 3 × 8 for start, end and rate, then 7
                // + 9 + 9 + 3 + 4 text bytes, giving 32 + 32 = 64.
                out.writeInt(0);
                out.writeInt(count);
                out.writeDouble(segment.getStartTime());
                out.writeDouble(segment.getEndTime());
                out.writeDouble(segment.getSampleRate());
                writeText(out, station.getStation(), 7);
                writeText(out, station.getNetwork(), 9);
                writeText(out, station.getChannel(), 9);
                // The tag tells which sample encoding follows: "s4" for ints, "t4" for floats.
                writeText(out, whole ? "s4" : "t4", 3);
                writeText(out, "", 4);
                // Each sample takes 4 bytes either way, so a segment takes 64 + 4 × count bytes;
                // for example, 100 samples give 464.
                for (int s = 0; s < count; s++) {
                    if (whole)
                        out.writeInt((int)samples[s]);
                    else
                        out.writeFloat((float)samples[s]);
                }
            }
        } catch (IOException e) {
            throw new DBException(e.getMessage());
        }
        // The bytes and their length are kept in the trace as well as in the row, so the object
        // matches what was stored.
        byte[] snippets = bytes.toByteArray();
        trace.setSnippets(snippets);
        trace.setByteLen(snippets.length);
        trace.setIdWaveform(insert("INSERT INTO waveform (id_event, id_chan, id_compt, t_start, t_end, data_format, byte_len," +
                                   " snippets) VALUES (?, ?, ?, ?, ?, ?, ?, ?) RETURNING id_waveform",
            new Object[] {new Long(idEvent), new Long(station.getIdChan()), new Long(idCompt),
                          new Double(trace.getTimeStart()), new Double(trace.getTimeEnd()),
                          new Integer(trace.getDataFormat()), new Integer(snippets.length), snippets}));
    }

    /**
     * Writes exactly length bytes, zero-padded. At most length - 1 characters are copied, so the
     * field always ends with a zero byte. Example: "STATION1" in 7 bytes keeps "STATIO" plus one
     * zero, and "" gives length zeros.
     */
    private void writeText(DataOutputStream out, String text, int length) throws IOException
    {
        byte[] field = new byte[length];
        // nz turns a null text into an empty, all-zero field.
        byte[] chars = nz(text).getBytes("US-ASCII");
        System.arraycopy(chars, 0, field, 0, Math.min(chars.length, length - 1));
        out.write(field);
    }

    // Channel responses

    /**
     * A response with the same channel and start, ending no earlier than a stored one, replaces
     * that one; otherwise it is added. Returns the response's id.
     */
    public long saveChannelResponse(DBChanResp response, int idChan) throws DBException
    {
        Double tOn = new Double(response.getTOn());
        Double tOff = new Double(response.getTOff());
        // Example with a stored 0..100 response: a new 0..200 one matches and replaces it. A new
        // 0..50 one does not match, since 100 > 50, and is added beside it. When several rows
        // match, the one ending latest is taken.
        List rows = query("SELECT id_resp FROM chan_resp WHERE id_chan = ? AND t_on = ? AND t_off <= ? ORDER BY t_off DESC",
                          new Object[] {new Long(idChan), tOn, tOff});
        long idResp;
        if (rows.isEmpty()) {
            idResp = insert("INSERT INTO chan_resp (id_chan, t_on, t_off) VALUES (?, ?, ?) RETURNING id_resp",
                            new Object[] {new Long(idChan), tOn, tOff});
        } else {
            idResp = lng(rows.get(0), 0);
            // The times are rewritten and the old stages deleted, so the stage loop below can
            // insert the new set under the same id.
            updateChannelResponseTimes(idResp, response.getTOn(), response.getTOff());
            update("DELETE FROM resp_stage WHERE id_resp = ?", new Object[] {new Long(idResp)});
        }
        // Stages are inserted in the response's own order; getChanResp reads them back ordered by
        // id_stage.
        for (int i = 0; i < response.getNumStages(); i++)
            saveStage(response.getStage(i), idResp);
        return idResp;
    }

    /**
     * Stores the kind as "C" for coefficient stages and "P" for every other stage; getChanResp
     * rebuilds a coefficient stage only for "C".
     */
    private void saveStage(DBChanRespStage stage, long idResp) throws DBException
    {
        boolean coef = stage instanceof DBCoefStage;
        // A zero symmetry char is stored as SQL null, and getChanResp leaves the symmetry unset
        // when it reads null.
        char symmetry = 0;
        if (coef)
            symmetry = ((DBCoefStage)stage).getCoefSymmetry();
        else if (stage instanceof DBPolesZeroesStage)
            symmetry = ((DBPolesZeroesStage)stage).getSymmetry();
        Long idStage = new Long(insert("INSERT INTO resp_stage (id_resp, kind, stage_num, name, in_units, out_units, stype," +
                                       " delay, sample_offset, decimation, input_rate, gain, gain_freq, symmetry)" +
                                       " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) RETURNING id_stage",
            new Object[] {new Long(idResp), coef ? "C" : "P", new Integer(stage.getStage()), stage.getName(),
                          stage.getInputUnits(), stage.getOutputUnits(), String.valueOf(stage.getType()),
                          new Double(stage.getDelay()), new Integer(stage.getSampleOffset()),
                          new Integer(stage.getDecimation()), new Double(stage.getInputSampleRate()),
                          new Double(stage.getGain()), new Double(stage.getGainFreq()),
                          (symmetry == 0) ? null : String.valueOf(symmetry)}));
        if (coef) {
            DBCoefStage c = (DBCoefStage)stage;
            // ord keeps each coefficient's list position, so getChanResp can restore the
            // coefficients in the same order.
            for (int i = 0; i < c.getNumCoefs(); i++)
                update("INSERT INTO resp_coef (id_stage, ord, ctype, idx, value) VALUES (?, ?, ?, ?, ?)",
                       new Object[] {idStage, new Integer(i), String.valueOf(c.getCoef(i).getType()),
                                     new Long(c.getCoef(i).getIndex()), new Double(c.getCoef(i).getValue())});
        } else if (stage instanceof DBPolesZeroesStage) {
            DBPolesZeroesStage p = (DBPolesZeroesStage)stage;
            // ord plays the same role for poles and zeros.
            for (int i = 0; i < p.getNumPolesZeroes(); i++)
                update("INSERT INTO resp_pz (id_stage, ord, ptype, pz_id, re, im) VALUES (?, ?, ?, ?, ?, ?)",
                       new Object[] {idStage, new Integer(i), String.valueOf(p.getPoleZeroe(i).getType()),
                                     new Long(p.getPoleZeroe(i).getID()), new Double(p.getPoleZeroe(i).getReal()),
                                     new Double(p.getPoleZeroe(i).getImag())});
        }
    }

    public void updateChannelResponseTimes(long idResp, double tOn, double tOff) throws DBException
    {
        update("UPDATE chan_resp SET t_on = ?, t_off = ? WHERE id_resp = ?",
               new Object[] {new Double(tOn), new Double(tOff), new Long(idResp)});
    }

    /**
     * Returns null when the id is unknown; otherwise a response holding every stage with its
     * coefficients or poles and zeros, at the cost of one extra query per stage.
     */
    public DBChanResp getChanResp(long idResp) throws DBException
    {
        List rows = query("SELECT t_on, t_off FROM chan_resp WHERE id_resp = ?", new Object[] {new Long(idResp)});
        if (rows.isEmpty())
            return null;
        DBChanResp response = new DBChanResp(dbl(rows.get(0), 0), dbl(rows.get(0), 1), idResp);
        rows = query("SELECT id_stage, kind, stage_num, name, in_units, out_units, stype, delay, sample_offset, decimation," +
                     " input_rate, gain, gain_freq, symmetry FROM resp_stage WHERE id_resp = ? ORDER BY id_stage",
                     new Object[] {new Long(idResp)});
        for (int i = 0; i < rows.size(); i++) {
            Object r = rows.get(i);
            Object[] idStage = {((Object[])r)[0]};
            String symmetry = str(r, 13);
            DBChanRespStage stage;
            // Any kind other than "C" is read back as a poles-zeros stage.
            if ("C".equals(str(r, 1))) {
                DBCoefStage c = new DBCoefStage();
                if (symmetry != null)
                    c.setCoefSymmetry(symmetry.charAt(0));
                List coefs = query("SELECT value, ctype, idx FROM resp_coef WHERE id_stage = ? ORDER BY ord", idStage);
                for (int j = 0; j < coefs.size(); j++)
                    c.addCoef(new DBCoefficient(dbl(coefs.get(j), 0), str(coefs.get(j), 1).charAt(0), lng(coefs.get(j), 2)));
                stage = c;
            } else {
                DBPolesZeroesStage p = new DBPolesZeroesStage();
                if (symmetry != null)
                    p.setSymmetry(symmetry.charAt(0));
                List pzs = query("SELECT re, im, ptype, pz_id FROM resp_pz WHERE id_stage = ? ORDER BY ord", idStage);
                for (int j = 0; j < pzs.size(); j++)
                    p.addPoleZeroe(new DBPoleZeroe(dbl(pzs.get(j), 0), dbl(pzs.get(j), 1), str(pzs.get(j), 2).charAt(0),
                                                   lng(pzs.get(j), 3)));
                stage = p;
            }
            stage.setID(lng(r, 0));
            stage.setStage(num(r, 2));
            stage.setName(str(r, 3));
            stage.setInputUnits(str(r, 4));
            stage.setOutputUnits(str(r, 5));
            // stype holds the single character that saveStage stored from getType().
            stage.setType(str(r, 6).charAt(0));
            stage.setDelay(dbl(r, 7));
            stage.setSampleOffset(num(r, 8));
            stage.setDecimation(num(r, 9));
            stage.setInputSampleRate(dbl(r, 10));
            stage.setGain(dbl(r, 11));
            stage.setGainFreq(dbl(r, 12));
            response.addStage(stage);
        }
        return response;
    }

    /**
     * Needs an exact match on both times; when several rows match, the lowest id wins.
     */
    public DBChanResp getChanResp(long idChan, double tOn, double tOff) throws DBException
    {
        List rows = query("SELECT id_resp FROM chan_resp WHERE id_chan = ? AND t_on = ? AND t_off = ? ORDER BY id_resp",
                          new Object[] {new Long(idChan), new Double(tOn), new Double(tOff)});
        return rows.isEmpty() ? null : getChanResp(lng(rows.get(0), 0));
    }

    /**
     * Picks the response in force at the given time: it starts at or before that time and either
     * ends after it or has t_off equal to t_on. Example: at time 150, responses 0..100 and
     * 100..100 give the second. The latest start wins.
     */
    public DBChanResp getEWChanResp(long idChan, double time) throws DBException
    {
        Double t = new Double(time);
        List rows = query("SELECT id_resp FROM chan_resp WHERE id_chan = ? AND t_on <= ? AND (? < t_off OR t_off = t_on)" +
                          " ORDER BY t_on DESC", new Object[] {new Long(idChan), t, t});
        return rows.isEmpty() ? null : getChanResp(lng(rows.get(0), 0));
    }

    /**
     * Ids and times only; no stages are loaded, which getChanResp does for one response.
     */
    public List getChanRespList(long idChan) throws DBException
    {
        return responses(query("SELECT id_resp, t_on, t_off FROM chan_resp WHERE id_chan = ? ORDER BY t_on, id_resp",
                               new Object[] {new Long(idChan)}));
    }

    /** Responses overlapping tOn to tOff; touching ends do not overlap. */
    public List getChanRespList(long idChan, double tOn, double tOff) throws DBException
    {
        // Example with tOn 10 and tOff 20: a stored 20..30 fails t_on < 20 and 0..10 fails t_off >
        // 10, while 15..25 is listed.
        return responses(query("SELECT id_resp, t_on, t_off FROM chan_resp WHERE id_chan = ? AND t_on < ? AND t_off > ?" +
                               " ORDER BY t_on, id_resp", new Object[] {new Long(idChan), new Double(tOff), new Double(tOn)}));
    }

    public void deleteChannelResponse(long idResp) throws DBException
    {
        update("DELETE FROM chan_resp WHERE id_resp = ?", new Object[] {new Long(idResp)});
    }

    /**
     * Removes every response of the channel that starts at tOn, whatever its end.
     */
    public void deleteChannelResponse(long idChan, double tOn) throws DBException
    {
        update("DELETE FROM chan_resp WHERE id_chan = ? AND t_on = ?", new Object[] {new Long(idChan), new Double(tOn)});
    }

    /**
     * Builds bare responses, without stages, from rows of id, t_on and t_off.
     */
    private List responses(List rows)
    {
        List list = new ArrayList();
        for (int i = 0; i < rows.size(); i++)
            list.add(new DBChanResp(dbl(rows.get(i), 1), dbl(rows.get(i), 2), lng(rows.get(i), 0)));
        return list;
    }

    // Statements: every value goes in as a parameter; rows come back as Object[].

    private PreparedStatement prepare(String sql, Object[] params) throws SQLException
    {
        // Each statement is prepared on the shared connection and closed by its caller, query or
        // update.
        PreparedStatement statement = getConnection().prepareStatement(sql);
        // Parameters bind by position from 1, so params must list values in the order of the
        // placeholders.
        for (int i = 0; i < params.length; i++)
            statement.setObject(i + 1, params[i]);
        return statement;
    }

    /**
     * Reads every row into memory as an Object[] of driver values before the statement is closed;
     * closing the statement also closes its result set.
     */
    private List query(String sql, Object[] params) throws DBException
    {
        try {
            PreparedStatement statement = prepare(sql, params);
            try {
                ResultSet result = statement.executeQuery();
                int columns = result.getMetaData().getColumnCount();
                List rows = new ArrayList();
                while (result.next()) {
                    Object[] row = new Object[columns];
                    for (int i = 0; i < columns; i++)
                        row[i] = result.getObject(i + 1);
                    rows.add(row);
                }
                return rows;
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw error(e);
        }
    }

    /**
     * Used with INSERT ... RETURNING statements: the generated key is column 0 of the single
     * returned row, read through lng.
     */
    private long insert(String sql, Object[] params) throws DBException
    {
        return lng(query(sql, params).get(0), 0);
    }

    /**
     * Returns the number of rows changed, which saveEventExtension uses to detect a missing row.
     */
    private int update(String sql, Object[] params) throws DBException
    {
        try {
            PreparedStatement statement = prepare(sql, params);
            try {
                return statement.executeUpdate();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw error(e);
        }
    }

    /**
     * SQL state 23505, the standard duplicate-key state, becomes DBUniqueException so callers can
     * tell it from other failures; the driver's message is kept in both cases.
     */
    private DBException error(SQLException e)
    {
        if ("23505".equals(e.getSQLState()))
            return new DBUniqueException(e.getMessage());
        return new DBException(e.getMessage());
    }

    private static String nz(String s)
    {
        return (s == null) ? "" : s;
    }

    /**
     * Returns null for an empty list; every caller passes a list from stations(), so the cast
     * holds.
     */
    private static DBStation first(List list)
    {
        return list.isEmpty() ? null : (DBStation)list.get(0);
    }

    /**
     * Copies each row into an ArrayList, so callers get lists of column values.
     */
    private static ArrayList rowLists(List rows)
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = (Object[])rows.get(i);
            ArrayList values = new ArrayList();
            for (int j = 0; j < row.length; j++)
                values.add(row[j]);
            list.add(values);
        }
        return list;
    }

    /**
     * The first column of each row as a long, with null read as 0.
     */
    private static long[] ids(List rows)
    {
        long[] ids = new long[rows.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = lng(rows.get(i), 0);
        return ids;
    }

    private static Object value(Object row, int i)
    {
        return ((Object[])row)[i];
    }

    /**
     * Nulls pass through as null; any other value gives its toString, so a numeric column comes
     * back as its text.
     */
    private static String str(Object row, int i)
    {
        Object v = value(row, i);
        return (v == null) ? null : v.toString();
    }

    /**
     * SQL null reads as 0.0 here, as 0 in lng and num and as false in bool, so missing values from
     * LEFT JOINs never throw.
     */
    private static double dbl(Object row, int i)
    {
        Object v = value(row, i);
        return (v == null) ? 0.0 : ((Number)v).doubleValue();
    }

    private static long lng(Object row, int i)
    {
        Object v = value(row, i);
        return (v == null) ? 0L : ((Number)v).longValue();
    }

    /**
     * Any Number is narrowed to int, so a bigint outside int range wraps.
     */
    private static int num(Object row, int i)
    {
        Object v = value(row, i);
        return (v == null) ? 0 : ((Number)v).intValue();
    }

    private static boolean bool(Object row, int i)
    {
        Object v = value(row, i);
        // A non-null value must be a Boolean; a numeric 1 throws ClassCastException.
        return (v != null) && ((Boolean)v).booleanValue();
    }
}
