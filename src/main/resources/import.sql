insert into Department (id, name) values (1, '研发部');
insert into Department (id, name) values (2, '销售部');
