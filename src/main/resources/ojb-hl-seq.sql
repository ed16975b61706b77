-- The table of OJB's high/low sequence manager: run once on a new database, eg. with
-- Database.executeUpdate(getClass().getResourceAsStream("/ojb-hl-seq.sql")).
CREATE TABLE OJB_HL_SEQ (TABLENAME VARCHAR(175) PRIMARY KEY, MAX_KEY BIGINT, GRAB_SIZE INTEGER, VERSION INTEGER);
