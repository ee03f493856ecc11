-- A BPEL dehydration store: domain "default", process OrderProcess revision 1.0.
CREATE ALIAS IF NOT EXISTS TO_NUMBER FOR "java.lang.Long.parseLong(java.lang.String)";
CREATE TABLE domain(domain_ref INT, domain_id VARCHAR(100));
CREATE TABLE admin_list_ci(cikey INT, ci_domain_ref INT, process_id VARCHAR(100), revision_tag VARCHAR(50),
  ci_creation_date TIMESTAMP, ci_modify_date TIMESTAMP, ci_state INT, status VARCHAR(50));
CREATE TABLE cube_instance(cikey INT, domain_ref INT, process_id VARCHAR(100), revision_tag VARCHAR(50),
  modify_date TIMESTAMP, state INT);
CREATE TABLE work_item(cikey INT, domain_ref INT, process_guid VARCHAR(50), label VARCHAR(100), state INT,
  creation_date TIMESTAMP, modify_date TIMESTAMP);
CREATE TABLE process(process_guid VARCHAR(50), process_id VARCHAR(100), revision_tag VARCHAR(50));
INSERT INTO domain VALUES (0, 'default');
INSERT INTO process VALUES ('G1', 'OrderProcess', '1.0');
-- states: 1 running, 5 completed, 6 faulted
INSERT INTO admin_list_ci VALUES
  (101, 0, 'OrderProcess', '1.0', TIMESTAMP '2024-01-10 10:00:00', TIMESTAMP '2024-01-10 10:00:30', 5, 'completed'),
  (102, 0, 'OrderProcess', '1.0', TIMESTAMP '2024-01-10 11:00:00', TIMESTAMP '2024-01-10 11:02:00', 6, 'faulted'),
  (103, 0, 'OrderProcess', '1.0', TIMESTAMP '2024-01-10 12:00:00', TIMESTAMP '2024-01-10 12:00:05', 5, 'completed'),
  (104, 0, 'OrderProcess', '1.0', TIMESTAMP '2024-01-10 13:00:00', TIMESTAMP '2024-01-10 13:00:10', 1, 'running'),
  (105, 0, 'OrderProcess', '1.0', TIMESTAMP '2024-01-09 09:00:00', TIMESTAMP '2024-01-09 09:00:50', 5, 'completed');
INSERT INTO cube_instance VALUES
  (101, 0, 'OrderProcess', '1.0', TIMESTAMP '2024-01-10 10:00:30', 5),
  (102, 0, 'OrderProcess', '1.0', TIMESTAMP '2024-01-10 11:02:00', 6),
  (103, 0, 'OrderProcess', '1.0', TIMESTAMP '2024-01-10 12:00:05', 5);
INSERT INTO work_item VALUES
  (101, 0, 'G1', 'receiveInput', 6, TIMESTAMP '2024-01-10 10:00:00', TIMESTAMP '2024-01-10 10:00:01'),
  (101, 0, 'G1', 'InvokeCredit', 6, TIMESTAMP '2024-01-10 10:00:01', TIMESTAMP '2024-01-10 10:00:21'),
  (102, 0, 'G1', 'receiveInput', 6, TIMESTAMP '2024-01-10 11:00:00', TIMESTAMP '2024-01-10 11:00:03'),
  (102, 0, 'G1', 'InvokeCredit', 6, TIMESTAMP '2024-01-10 11:00:03', TIMESTAMP '2024-01-10 11:01:03'),
  (103, 0, 'G1', 'receiveInput', 6, TIMESTAMP '2024-01-10 12:00:00', TIMESTAMP '2024-01-10 12:00:02'),
  (103, 0, 'G1', 'ShipOrder', 5, TIMESTAMP '2024-01-10 12:00:02', TIMESTAMP '2024-01-10 12:00:04');
