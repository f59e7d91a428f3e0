-- Tables that the msplan upgrade services read and write, with the columns that they name.
CREATE TABLE T_MSPLAN_PMODELENTRY (FID BIGINT, FENTRYID BIGINT PRIMARY KEY, FFIELDNAME VARCHAR(255));
CREATE TABLE T_MSPLAN_PMODELENTRY_L (FPKID VARCHAR(36) PRIMARY KEY, FENTRYID BIGINT,
    FLOCALEID VARCHAR(10), FFIELDNAME VARCHAR(255));
CREATE TABLE T_MSPLAN_PRIORITYENTRY (FID BIGINT, FENTRYID BIGINT PRIMARY KEY, FELEMENTFIELD VARCHAR(255));
CREATE TABLE T_MSPLAN_PRIORITYENTRY_L (FPKID VARCHAR(36) PRIMARY KEY, FENTRYID BIGINT,
    FLOCALEID VARCHAR(10), FELEMENTFIELD VARCHAR(255));

CREATE TABLE t_msplan_checkmatchentry (fentryid BIGINT PRIMARY KEY, ftargetfieldname VARCHAR(255),
    fsrcfieldname VARCHAR(255));
CREATE TABLE t_msplan_checkmatchentry_l (fpkid VARCHAR(36) PRIMARY KEY, fentryid BIGINT,
    flocaleid VARCHAR(10), ftargetfieldname VARCHAR(255), fsrcfieldname VARCHAR(255));
CREATE TABLE t_msplan_checklogicentry (fentryid BIGINT PRIMARY KEY, fentryleftfieldname VARCHAR(255),
    fentryrightfieldname VARCHAR(255));
CREATE TABLE t_msplan_checklogicentry_l (fpkid VARCHAR(36) PRIMARY KEY, fentryid BIGINT,
    flocaleid VARCHAR(10), fentryleftfieldname VARCHAR(255), fentryrightfieldname VARCHAR(255));
CREATE TABLE t_msplan_resultfieldentry (fentryid BIGINT PRIMARY KEY, fresultfieldname VARCHAR(255),
    fresultdatatype VARCHAR(255), fresultsrcfieldname VARCHAR(255));
CREATE TABLE t_msplan_resultfieldentry_l (fpkid VARCHAR(36) PRIMARY KEY, fentryid BIGINT,
    flocaleid VARCHAR(10), fresultfieldname VARCHAR(255), fresultdatatype VARCHAR(255),
    fresultsrcfieldname VARCHAR(255));
CREATE TABLE t_msplan_plan_dimentry (fentryid BIGINT PRIMARY KEY, fdimensionname VARCHAR(255));
CREATE TABLE t_msplan_plan_dimentry_l (fpkid VARCHAR(36) PRIMARY KEY, fentryid BIGINT,
    flocaleid VARCHAR(10), fdimensionname VARCHAR(255));
CREATE TABLE t_mrp_rsregisterentry (fentryid BIGINT PRIMARY KEY, fsignname VARCHAR(255));
CREATE TABLE t_mrp_rsregisterentry_l (fpkid VARCHAR(36) PRIMARY KEY, fentryid BIGINT,
    flocaleid VARCHAR(10), fsignname VARCHAR(255));

CREATE TABLE t_msplan_resourcecheck (fid BIGINT PRIMARY KEY, fname VARCHAR(255));
CREATE TABLE t_msplan_resourcecheck_l (fpkid VARCHAR(36) PRIMARY KEY, fid BIGINT,
    flocaleid VARCHAR(10), fname VARCHAR(255));
