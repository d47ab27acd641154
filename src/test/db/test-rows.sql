-- Rows that the database tests expect to find.

-- DBAccessTest: the server name of test3; usgs has none.
\connect test3
INSERT INTO db_info (server_name) VALUES ('dbhost.example');

-- ChanResponseTest: channel TEST1 BHZ TT.
\connect test2
INSERT INTO chan (sta, chan, net, loc) VALUES ('TEST1', 'BHZ', 'TT', '');
INSERT INTO compt (id_chan, t_on, t_off, lat, lon, elev, azm, dip)
    SELECT id_chan, 0, 9999999999.99, 0, 0, 0, 0, 0 FROM chan;

-- EwDataSourceTest: the server name and the channel STN10 BHZ ON of its responses.
-- PopulateChannelInfoTest: channels TEST1 to TEST4 BHZ TN, with azimuth and dip 0 as its checks state.
\connect testdb
INSERT INTO db_info (server_name) VALUES ('testhost.example');
INSERT INTO chan (sta, chan, net, loc) VALUES ('STN10', 'BHZ', 'ON', '');
INSERT INTO compt (id_chan, t_on, t_off, lat, lon, elev, azm, dip)
    SELECT id_chan, 0, 9999999999.99, 0, 0, 0, 0, 0 FROM chan;
INSERT INTO chan (sta, chan, net, loc) VALUES ('TEST1', 'BHZ', 'TN', ''), ('TEST2', 'BHZ', 'TN', ''),
    ('TEST3', 'BHZ', 'TN', ''), ('TEST4', 'BHZ', 'TN', '');
INSERT INTO compt (id_chan, t_on, t_off, lat, lon, elev, azm, dip)
    SELECT id_chan, 0, 1e10, 1, 1, 1, 0, 0 FROM chan WHERE net = 'TN';
